/*
 * Stand-in for the libGDX Android backend's files: internal paths are read from the APK assets,
 * absolute paths from the file system, and the local root is the app's files directory.
 */
package com.badlogic.gdx.backends.android;

import Backend.Files;
import Engine.FileLocation.LocationType;
import android.content.res.AssetManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import resources.ResourceHandle;

class AndroidFiles implements Files {
    private final AssetManager assets;
    private final String root;

    AndroidFiles(AssetManager assets, File filesDir) {
        this.assets = assets;
        this.root = filesDir.getAbsolutePath() + "/";
    }

    @Override
    public ResourceHandle internal(String path) {
        return new AssetHandle(new File(path));
    }

    @Override
    public ResourceHandle absolute(String path) {
        return new ResourceHandle(new File(path), LocationType.Absolute);
    }

    @Override
    public String getRoot() {
        return root;
    }


    private class AssetHandle extends ResourceHandle {
        AssetHandle(File file) {
            super(file, LocationType.Internal);
        }

        @Override
        public boolean exists() {
            try {
                assets.open(path()).close();
                return true;
            } catch (IOException e) {
                try {
                    String[] list = assets.list(path());
                    return list != null && list.length > 0;
                } catch (IOException e2) {
                    return false;
                }
            }
        }

        @Override
        public InputStream open() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                // A missing asset gives null here, while reading one through a libGDX file handle
                // throws.
                return null;
            }
        }

        @Override
        public ResourceHandle child(String name) {
            if (file.getPath().length() == 0) return new AssetHandle(new File(name));
            return new AssetHandle(new File(file, name));
        }

        @Override
        public ResourceHandle getParent() {
            File parent = file.getParentFile();
            return new AssetHandle(parent == null ? new File("") : parent);
        }
    }
}
