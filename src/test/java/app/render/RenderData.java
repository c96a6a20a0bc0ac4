/*
 * Test data and probes for the rendering tests: images, sounds and packaged assets written the
 * way the game reads them, the app's canvas, and a sprite batch that records what the canvas
 * hands it (GL draws nothing here, so the records are what the canvas decided).
 */
package app.render;

import android.content.res.AssetManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.app.GameFixture;

import glutils.ShaderProgram;
import graphics.RenderOptions;

public final class RenderData {
    private RenderData() {
    }

    /** A PNG of the given size. */
    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    /** Rewrites the fixture's token table with prefix 0 (the packaged data's folder) set. */
    public static void tokens(String packagedFolder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 16; i++) out.writeUTF(i == 0 ? packagedFolder : "");
        for (String label : GameFixture.LABELS) {
            out.writeUTF(label);
            out.writeUTF("");
        }
        for (String token : GameFixture.TOKENS) out.writeUTF(token);
        GameFixture.write(GameFixture.KEY.substring(8, 24), bytes.toByteArray());
    }

    /** A sound file in the hot-update root that the media player can open (a minute long). */
    public static void sound(String name) throws IOException {
        GameFixture.write(name, new byte[16]);
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Adds a packaged asset (what the backend's internal files and ResourceStore's fallback read). */
    public static void asset(String name, byte[] data) throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "render-" + name.replace('/', '-') + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            ZipEntry entry = new ZipEntry("assets/" + name);
            // stored, as an APK keeps media, so that it can be opened as a file descriptor
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
            zip.closeEntry();
        }
        ReflectionHelpers.callInstanceMethod(AssetManager.class, RuntimeEnvironment.getApplication().getAssets(),
                "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getAbsolutePath()));
    }

    /** The canvas the running app draws its frames on. */
    public static GlCanvas canvas(Object activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "inputHandler"), "platform");
    }

    /** Puts a recording batch into the canvas and returns it. */
    public static Batch record(GlCanvas canvas) {
        Batch batch = new Batch();
        batch.setColorState(canvas.getSpriteBatch().getColorState());
        ReflectionHelpers.setField(canvas, "spriteBatch", batch);
        return batch;
    }

    /**
     * Records draws as "x,y wxh #aarrggbb" (GL coordinates, y up; sprites also "from srcX,srcY"
     * and flips; the batch colour at the draw) and the shaders set.
     */
    public static class Batch extends Batches.SpriteBatch {
        public final List<String> draws = new ArrayList<String>();
        public final List<ShaderProgram> shaders = new ArrayList<ShaderProgram>();

        @Override
        public void draw(RenderOptions texture, float x, float y, float width, float height) {
            super.draw(texture, x, y, width, height);
            draws.add(String.format(Locale.ROOT, "%.0f,%.0f %.0fx%.0f %s", x, y, width, height, colour()));
        }

        @Override
        public void drawRotated(RenderOptions texture, float x, float y, float originX, float originY,
                float width, float height, float scaleX, float scaleY, float rotation,
                int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
            super.drawRotated(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation,
                    srcX, srcY, srcWidth, srcHeight, flipX, flipY);
            draws.add(String.format(Locale.ROOT, "%.0f,%.0f %.0fx%.0f from %d,%d%s%s %s", x, y, width, height,
                    srcX, srcY, flipX ? " flipX" : "", flipY ? " flipY" : "", colour()));
        }

        @Override
        public void setShader(ShaderProgram shader) {
            super.setShader(shader);
            shaders.add(shader);
        }

        private String colour() {
            MediaKit.Color c = getColorState();
            return String.format(Locale.ROOT, "#%02x%02x%02x%02x", Math.round(c.a * 255), Math.round(c.r * 255),
                    Math.round(c.g * 255), Math.round(c.b * 255));
        }
    }
}
