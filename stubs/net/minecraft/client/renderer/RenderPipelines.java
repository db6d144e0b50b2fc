// Stand-in for Minecraft's RenderPipelines: the pipeline a GUI blit names.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    /**
     * A string here; Minecraft's GUI_TEXTURED is a RenderPipeline.
     */
    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {
    }
}
