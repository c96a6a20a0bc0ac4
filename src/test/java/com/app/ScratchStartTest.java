package com.app;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void start() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        app.common.Constants.key = "00000000tokentable0000000000";
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "tokentable000000")))) {
            for (int i = 0; i < 16; i++) out.writeUTF("");
            for (int i = 0; i < 32; i++) out.writeUTF("");
            for (int i = 0; i < 17; i++) out.writeUTF("t" + i);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "t0")))) {
            out.writeShort(800); out.writeShort(480); out.writeByte(0); out.writeLong(0);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Xyu8.vK"))) {
            out.write("=unit\n".getBytes());
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "pooCvoa6uC"))) {
            out.write("=unit\n".getBytes());
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("STARTED " + a + " engine=" + game.manager.PlatformBridge.getInstance());
    }
}
