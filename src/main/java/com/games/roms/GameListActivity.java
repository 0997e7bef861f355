/*
 * Lists downloadable arcade ROMs read from a text asset. On a tap it launches the ROM in
 * EmulatorActivity if its zip is already on the SD card, and otherwise queues a download through
 * the shared DownloadManager. The three parallel arrays are filled once in onCreate and indexed
 * together by ROM position. Only one download runs at a time, guarded by mDownloading and the
 * manager's running state, and the observer callbacks ignore every item whose url differs from
 * mMyDownload.
 */
package com.games.roms;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.games.core.AppConfig;
import com.games.core.EmulatorActivity;
import com.games.core.R;
import com.games.net.DownloadItem;
import com.games.net.DownloadManager;
import com.games.net.DownloadObserver;
import com.games.utils.Helper;
import com.games.utils.TextAssetFile;

import java.io.File;
import java.util.Arrays;

public class GameListActivity extends ListActivity implements
        DownloadObserver {
    static final boolean DBG = false;
    static final String LOG_TAG = "GameListActivity";

    /**
     * Number of valid rows in the three arrays below; slots at mCount and beyond stay null because
     * the arrays are sized to the raw line count.
     */
    private int mCount;

    private String[] mRomFiles;
    private String[] mRomNames;
    private String[] mRomUrls;

    private String[] mEmpty = {};

    private DownloadManager mDM;

    ProgressBar mProgressBar;
    TextView mDownloadText;

    /**
     * True from the moment a download is queued until its completion or failure callback, and
     * blocks further clicks meanwhile.
     */
    private boolean mDownloading;
    String mCurrentGame;
    DownloadItem mMyDownload;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rom_download_layout);
        
        mProgressBar = findViewById(R.id.download_progress_bar);
        mDownloadText = findViewById(R.id.download_text);

        loadGameList();

        getListView().setTextFilterEnabled(true);

        mDM = DownloadManager.getInstance(this);

        mDownloading = false;
        
        setTitle(R.string.download_roms);

    }

    private void loadGameList() {

        String filename;
        if (Helper.isLanguageChinese(this)) {
            filename = "gamelist_cn.txt";
        } else {
            filename = "gamelist.txt";
        }
        
        // Copies only the first mCount names so the adapter never sees the trailing null slots; an
        // unreadable asset, or one with no valid line, gives an empty list.
        if (loadListFromAsset(filename) > 0) {
            setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Arrays.copyOf(mRomNames, mCount)));
        } else {
            setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mEmpty));
        }

    }

    private int loadListFromAsset(String filename) {

        TextAssetFile gf = new TextAssetFile(this);
        gf.open(filename);
        String[] allLines = gf.readLines();
        gf.close();

        if (allLines != null) {
            mRomFiles = new String[allLines.length];
            mRomNames = new String[allLines.length];
            mRomUrls = new String[allLines.length];

            mCount = 0;

            for (String s : allLines) {
                // Each line must split into exactly three comma fields (file, name, url), so "sf2,
                // Street Fighter II, u" yields file sf2 and name Street Fighter II, while a name
                // containing a comma gives four fields and the line is skipped.
                String[] three = s.split(",");
                if (three.length == 3) {
                    mRomFiles[mCount] = three[0].trim();
                    mRomNames[mCount] = three[1].trim();
                    mRomUrls[mCount] = three[2].trim();
                    
                    mCount++;
                }
            }
        }
        else {
            return 0;
        }
        return mCount;
    }

    private boolean isDownloadNeeded(String romfile) {
        File f = new File(romfile);
        // Only the final zip name is checked, so a partial download still carrying the trailing !
        // counts as missing.
        return (!f.exists());
    }

    @Override
    protected void onListItemClick (ListView l,View v, int position, long id) {

        if (mDownloading) {
            Helper.showHint(GameListActivity.this, getString(R.string.downloading_busy));
            return;
        }

        // Refuses to start while the manager is busy with any download, not only one from this
        // screen.
        if (mDM.isRunning()) {
            Helper.showHint(GameListActivity.this, getString(R.string.system_busy));
            return;
        }


        // position is in the adapter's list, which a typed filter may narrow.
        position = Arrays.asList(mRomNames).indexOf(l.getItemAtPosition(position));

        String romPath = AppConfig.SDCARD_DIR + "/roms/mame/";
        // For example, file sf2 gives the path SDCARD_DIR/roms/mame/sf2.zip.
        String romfile = romPath + mRomFiles[position] + ".zip";

        if (!isDownloadNeeded(romfile)) {
            launchGame(romfile);
        } else {
            mDownloading = true;
            String url = mRomUrls[position];
            // Downloads to the zip path plus a trailing !, so an interrupted transfer never looks
            // like a finished ROM to isDownloadNeeded; onDownloadComplete strips the mark.
            String saveto = romfile + "!";
            mCurrentGame = mRomNames[position];

            // create dir first
            File fdir = new File(romPath);
            fdir.mkdirs();

            // add to download queue
            mMyDownload = mDM.add(url, saveto, false, true, GameListActivity.class);
            mDM.addObserver(this);
            mDM.start();

        }

        return;
    }

    private void setDownloadText(int current, int total, int rate) {
        if (total > 0) {
            // rate is a percentage and total a byte count, so rate 40 with total 2097152 shows the
            // game name, then "40% - ", the downloading string and the readable size.
            mDownloadText.setText(mCurrentGame + "\n\r" + rate + "% - " + getString(R.string.downloading) + Helper.getHumanReadableSize(total));
        } else {
            mDownloadText.setText(mCurrentGame + "\n\r" + getString(R.string.downloading));
        }
    }

    private void launchGame(String romfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(romfile)), this, EmulatorActivity.class);
        startActivity(intent);
    }

    public void onDownloadComplete(DownloadItem dl) {
        if (mMyDownload.url.equals(dl.url)) {
            mDownloading = false;
            // Drops exactly one trailing character, turning .../sf2.zip! back into .../sf2.zip,
            // which lets the next tap launch the ROM.
            String rename_to = dl.saveto.substring(0, dl.saveto.length() - 1); // remove !
            File f = new File(dl.saveto);
            f.renameTo(new File(rename_to));
            mDownloadText.setText(mCurrentGame + "\n\r" + getString(R.string.utils_download_complete));
        }
        
    }

    public void onDownloadFail(DownloadItem dl, int error) {
        if (mMyDownload.url.equals(dl.url)) {
            mDownloading = false;
            mDownloadText.setText(mCurrentGame + "\n\r" + getString(R.string.utils_download_fail));
        }
    }

    public void onDownloadInfo(DownloadItem dl) {
        if (mMyDownload.url.equals(dl.url)) {
            setDownloadText(0, dl.totalSize, 0);
        }

    }

    public void onDownloadProgress(DownloadItem dl, int rate) {
        if (mMyDownload.url.equals(dl.url)) {
            setDownloadText(dl.downloadedSize, dl.totalSize, rate);
            mProgressBar.setProgress(rate);
        }

    }

    public void onDownloadStart(DownloadItem dl) {
        if (mMyDownload.url.equals(dl.url)) {
            mProgressBar.setProgress(0);
        }
    }
}
