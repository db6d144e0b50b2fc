/*
 * Settings screen opened from the pause menu that edits a HorrorConfig in place. Toggle buttons
 * write their field as soon as they are clicked, while the six percent boxes hold text that is
 * only parsed when the screen closes. Closing by Done or by Escape goes through applyAndClose(),
 * which parses the boxes, normalizes, saves to disk and returns to the parent screen.
 */
package com.torvatro.config;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TerrorConfigScreen extends Screen {
    private final Screen parent;
    private final HorrorConfig config;

    /**
     * Assigned in init(), so they stay null until the screen has been laid out; parsePercent()
     * allows for that.
     */
    private EditBox stalkerChance, mimicChance, miningChance, footstepsChance, fakePlayerChance, ambientChance;

    public TerrorConfigScreen(Screen parent, HorrorConfig config) {
        super(Component.literal("Terror Config"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void init() {
        // Two 200-wide columns with a 10-pixel gap, centred on the screen: for width 854 the left
        // column starts at x 222 and the right at x 432. Rows are 24 pixels apart from y 48.
        int left = width / 2 - 205;
        int right = width / 2 + 5;
        int y = 48;
        int row = 24;
        int w = 200;
        int h = 20;

        // The callback assigns the config field straight away, so a toggle counts even before Done
        // is pressed.
        addRenderableWidget(CycleButton.booleanBuilder(Component.literal("True"), Component.literal("False"), config.voiceMimickingEnabled)
                .create(left, y, w, h, Component.literal("Voice Mimicking (Voicechat Required)"), (button, value) -> config.voiceMimickingEnabled = value));
        addRenderableWidget(CycleButton.booleanBuilder(Component.literal("True"), Component.literal("False"), config.singleworldChanges)
                .create(right, y, w, h, Component.literal("Singleworld Changes"), (button, value) -> config.singleworldChanges = value));
        y += row;

        stalkerChance = percentBox(left, y, w, h, "Stalker Spawn Chance %", config.stalkerSpawnChance);
        mimicChance = percentBox(right, y, w, h, "Mimic Spawn Chance %", config.mimicSpawnChance);
        y += row;
        miningChance = percentBox(left, y, w, h, "Block Mining Hallucination Chance %", config.blockMiningHallucinationChance);
        footstepsChance = percentBox(right, y, w, h, "Footsteps Chance %", config.footstepsChance);
        y += row;
        fakePlayerChance = percentBox(left, y, w, h, "Fake Player Ambush Chance %", config.fakePlayerAmbushChance);
        ambientChance = percentBox(right, y, w, h, "Ambient Dread Chance %", config.ambientDreadChance);
        y += row;

        addRenderableWidget(CycleButton.booleanBuilder(Component.literal("True"), Component.literal("False"), config.singleplayerBlockBreaking)
                .create(left, y, w, h, Component.literal("Singleworld Block Breaking"), (button, value) -> config.singleplayerBlockBreaking = value));
        addRenderableWidget(CycleButton.booleanBuilder(Component.literal("True"), Component.literal("False"), config.jumpscareEnabled)
                .create(right, y, w, h, Component.literal("Jumpscares"), (button, value) -> config.jumpscareEnabled = value));
        // The extra 8 pixels separate Done from the grid; after five rows y is 176. Done is capped
        // at height minus 32 so it stays on short screens.
        y += row + 8;

        addRenderableWidget(Button.builder(Component.literal("Done"), button -> applyAndClose())
                .bounds(width / 2 - 100, Math.min(height - 32, y), 200, 20).build());
    }

    private EditBox percentBox(int x, int y, int width, int height, String label, int initial) {
        EditBox box = new EditBox(font, x, y, width, height, Component.literal(label));
        // Shows the clamped value, so a stored 0 appears as 1.
        box.setValue(Integer.toString(HorrorConfig.clampPercent(initial)));
        box.setResponder(value -> {});
        addRenderableWidget(box);
        return box;
    }

    /**
     * The boxes are read back into the same fields whose current values serve as fallbacks, so a
     * box with bad text leaves its setting unchanged.
     */
    private void applyAndClose() {
        config.stalkerSpawnChance = parsePercent(stalkerChance, config.stalkerSpawnChance);
        config.mimicSpawnChance = parsePercent(mimicChance, config.mimicSpawnChance);
        config.blockMiningHallucinationChance = parsePercent(miningChance, config.blockMiningHallucinationChance);
        config.footstepsChance = parsePercent(footstepsChance, config.footstepsChance);
        config.fakePlayerAmbushChance = parsePercent(fakePlayerChance, config.fakePlayerAmbushChance);
        config.ambientDreadChance = parsePercent(ambientChance, config.ambientDreadChance);
        // Normalizing covers the toggle fields and delay ranges too, and saving then persists both
        // the toggle changes and the parsed percents.
        config.normalize();
        config.save();
        if (minecraft != null) minecraft.setScreenAndShow(parent);
    }

    /**
     * Returns the fallback clamped when the box does not exist or its text is not an integer; "
     * 150 " trims and parses to 150 and then becomes 100, "0" becomes 1, and "abc" keeps the
     * fallback.
     */
    private static int parsePercent(EditBox box, int fallback) {
        if (box == null) return HorrorConfig.clampPercent(fallback);
        try {
            return HorrorConfig.clampPercent(Integer.parseInt(box.getValue().trim()));
        } catch (NumberFormatException ignored) {
            return HorrorConfig.clampPercent(fallback);
        }
    }

    /**
     * Routing Escape through applyAndClose() means closing without Done still saves the edits.
     */
    @Override
    public void onClose() {
        applyAndClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gui, mouseX, mouseY, partialTick);
        // Colours are ARGB with full alpha: white for the title, grey for the footer note drawn 20
        // pixels above the lowest possible position of Done.
        gui.centeredText(font, title, width / 2, 20, 0xFFFFFFFF);
        gui.centeredText(font, Component.literal("Chances are 1-100. Public servers remain client-side; Singleworld Changes are offline-singleplayer only."), width / 2, height - 52, 0xFFB0B0B0);
    }
}
