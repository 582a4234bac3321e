package com.baidu.webkit.sdk.internal.zeus;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

import java.io.File;

/**
 * Installs zeus from a local archive: the url is "file://" followed by the path of the zip. There
 * is nothing to download; the engine counts as obtained when the file exists. See the parent class
 * for the install steps.
 */
class ZeusEngineInstallerFile extends AbsZeusEngineInstaller {

    /**
     * The url scheme this installer takes.
     */
    private static final String SCHEMA_FILE = "file://";

    /**
     * Path of the local engine zip.
     */
    private String mZeusFile;

    public ZeusEngineInstallerFile(Context context, String url, EngineManagerZeus zeusManager,
            BEngineManager.OnEngineListener listener, boolean autoRemoveDownloadFiles) {
        super(context, zeusManager, listener, autoRemoveDownloadFiles);

        mZeusFile = url.substring(SCHEMA_FILE.length());
    }

    @Override
    protected boolean init() {
        return true;
    }

    /**
     * A local file needs no download.
     *
     * @return true if the file exists
     */
    @Override
    protected boolean downloadZeus() {
        return zeusFileExists();
    }

    /**
     * A local file carries no version information: if it exists, the UpdateInfo has a null
     * version.
     */
    @Override
    protected BEngineManager.UpdateInfo query() {
        if (zeusFileExists()) {
            return new BEngineManager.UpdateInfo(null, null);
        }
        return null;
    }

    @Override
    protected String getLocalZeusFile() {
        return zeusFileExists() ? mZeusFile : null;
    }

    /**
     * Nothing was downloaded, so there is no temporary file; the caller's zip is never deleted.
     */
    @Override
    protected void removeTmpFile() {
    }

    private boolean zeusFileExists() {
        return new File(mZeusFile).isFile();
    }
}
