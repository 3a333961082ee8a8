package com.example.videostatusmaker.Provider;

import androidx.core.content.FileProvider;

/**
 * Serves the status saver's shared files under the authority "fileUri.GenericFileProvider"; a
 * provider class takes one FileProvider configuration, so this second authority needs its own.
 */
public class GenericFileProvider extends FileProvider {
}
