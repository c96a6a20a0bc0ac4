/*
 * Binds the source set through setPipeline at index 0, then BaseBuilder draws the shared quad with
 * the copy shader.
 */
package app.blur;

import render.ShaderLoader;

public class ScreenCopyBuilder
    extends BaseBuilder<ScreenCopyBuilder>
{
    public ScreenCopyBuilder() {
        super(ShaderLoader.load("screenspace",
                "copy"));
    }

    @Override
    protected void onRender() {
        pipeline.bind(0);
    }
}
