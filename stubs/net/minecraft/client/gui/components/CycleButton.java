// Stand-in for Minecraft's CycleButton: a press moves to the next value and tells the listener.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, Function<T, Component> valueText, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.values = values;
        this.valueText = valueText;
        this.value = value;
        this.onValueChange = onValueChange;
    }

    public static Builder<Boolean> booleanBuilder(Component trueText, Component falseText, boolean initialValue) {
        return new Builder<>(List.of(true, false), value -> value ? trueText : falseText, initialValue);
    }

    @Override
    public Component getMessage() {
        return Component.literal(super.getMessage().getString() + ": " + valueText.apply(value).getString());
    }

    @Override
    public void onPress() {
        // Always steps forward, wrapping to the first value; Minecraft's CycleButton steps
        // backward when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public record Builder<T>(List<T> values, Function<T, Component> valueText, T initialValue) {
        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, valueText, initialValue, onValueChange);
        }
    }
}
