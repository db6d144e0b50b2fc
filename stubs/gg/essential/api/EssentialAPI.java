// Stand-in for Essential's friends API (a sign-in service, not rebuilt): the friends are those the game is given.
package gg.essential.api;

import java.util.List;

public final class EssentialAPI {
    public static List<String> friendNames = List.of();

    public static EssentialAPI getFriends() {
        return new EssentialAPI();
    }

    public List<Friend> getList() {
        return friendNames.stream().map(Friend::new).toList();
    }

    public record Friend(String name) {
    }
}
