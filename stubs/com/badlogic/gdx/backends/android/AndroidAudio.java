/*
 * Stand-in for the libGDX Android backend's audio: sounds go through one SoundPool, music through
 * a MediaPlayer each; packaged (internal) files are opened from the APK assets.
 */
package com.badlogic.gdx.backends.android;

import Engine.Audio;
import Engine.FileLocation.LocationType;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import app.sound.Clip;
import app.sound.StreamHandle;
import java.io.IOException;
import resources.ResourceHandle;

/**
 * Nothing here pauses the SoundPool or the players when the activity pauses, as the libGDX
 * backend's audio does.
 */
class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool pool;

    AndroidAudio(AssetManager assets) {
        this.assets = assets;
        this.pool = new SoundPool.Builder().setMaxStreams(16)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
    }

    @Override
    public StreamHandle newStream(ResourceHandle file) {
        int id;
        try {
            if (file.type() == LocationType.Internal) {
                AssetFileDescriptor fd = assets.openFd(file.path());
                id = pool.load(fd, 1);
                fd.close();
            } else {
                id = pool.load(file.getLocalFile().getPath(), 1);
            }
        } catch (IOException e) {
            // This throws IllegalArgumentException, where libGDX throws its GdxRuntimeException.
            throw new IllegalArgumentException("Couldn't load sound: " + file, e);
        }
        return new PooledSound(id);
    }

    @Override
    public Clip newClip(ResourceHandle file) {
        MediaPlayer player = new MediaPlayer();
        try {
            if (file.type() == LocationType.Internal) {
                AssetFileDescriptor fd = assets.openFd(file.path());
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                player.setDataSource(file.getLocalFile().getPath());
            }
            player.prepare();
        } catch (IOException e) {
            player.release();
            throw new IllegalArgumentException("Couldn't load music: " + file, e);
        }
        return new PlayerClip(player);
    }

    private class PooledSound implements StreamHandle {
        private final int soundId;

        PooledSound(int soundId) {
            this.soundId = soundId;
        }

        private long start(float volume, int loop) {
            int stream = pool.play(soundId, volume, volume, 1, loop, 1f);
            return stream == 0 ? -1 : stream;
        }

        @Override
        public long play(float volume) {
            return start(volume, 0);
        }

        @Override
        public long playLooped(float volume) {
            return start(volume, -1);
        }

        @Override
        public void stop(long streamId) {
            pool.stop((int) streamId);
        }

        @Override
        public void setVolume(long streamId, float volume) {
            pool.setVolume((int) streamId, volume, volume);
        }

        @Override
        public void dispose() {
            pool.unload(soundId);
        }
    }

    private static class PlayerClip implements Clip {
        private final MediaPlayer player;

        PlayerClip(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void play() {
            player.start();
        }

        @Override
        public void pause() {
            if (player.isPlaying()) player.pause();
        }

        @Override
        public void stop() {
            if (player.isPlaying()) player.pause();
            player.seekTo(0);
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public void setLooping(boolean looping) {
            player.setLooping(looping);
        }

        @Override
        public void setVolume(float volume) {
            player.setVolume(volume, volume);
        }

        @Override
        public void dispose() {
            player.release();
        }
    }
}
