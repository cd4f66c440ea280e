package com.jalvetro.dexguard.runtime.encryption;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stream that an asset is served from.
 */
public interface AssetInputStreamFactory
{
    InputStream createInputStream(AssetManager assetManager, String assetPath) throws IOException;
}
