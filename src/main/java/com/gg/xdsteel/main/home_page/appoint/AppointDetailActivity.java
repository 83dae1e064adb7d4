/*
 * Shows one appointment document as a PDF. The document's id and file name come from the launching
 * intent. loadPdf switches to a loading view, downloads the file through LoadPDFAsyncTask, and
 * renders it in a PDFView. A status helper swaps the screen between the loading, content and error
 * views, and tapping the error view runs loadPdf again. If rendering fails, the activity may also
 * send the user to the system all-files access settings before showing the error view.
 */
package com.gg.xdsteel.main.home_page.appoint;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.LoadPDFAsyncTask;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import me.corer.varyview.VaryViewHelper;

public class AppointDetailActivity extends AppCompatActivity {
    public PDFView pdfView;

    /**
     * Switches the visible area between pdfView, a loading layout and an error layout.
     */
    public VaryViewHelper statusManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        pdfView = findViewById(R.id.pdfView);
        statusManager = new VaryViewHelper.Builder()
                .setDataView(findViewById(R.id.pdfView))
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new ErrorClickListener())
                .build();
        loadPdf();
    }

    public class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            loadPdf();
        }
    }


    /**
     * 加载PDF文档
     */
    public final void loadPdf() {
        // Runs on every attempt, including retries, so each new try starts from the loading view.
        statusManager.showLoadingView();
        // The file is fetched from baseUrl + "homepage/appoint/view/" + id, with the "fileName"
        // extra passed as the task's first argument. For example, id 42 gives
        // ".../homepage/appoint/view/42".
        new LoadPDFAsyncTask(getIntent().getStringExtra("fileName"), new LoadPDFAsyncTask.OnLoadPDFListener() {
            @Override
            public void onProgress(Integer value, Integer max) {
            }

            @Override
            public void onSuccess(File file) {
                // The content view is shown only when loadComplete fires. Until the file has
                // rendered, the loading view stays up.
                pdfView.fromFile(file)
                        .enableSwipe(true)
                        .spacing(5)
                        .defaultPage(0)
                        .swipeHorizontal(false)
                        .enableAntialiasing(true)
                        .enableDoubletap(true)
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int currentPage) {
                                statusManager.showDataView();
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                // On Android 11 and later without all-files access, this opens
                                // that settings page first. The error view then stays so the user
                                // can retry after granting access.
                                requestAllFilesAccess();
                                statusManager.showErrorView();
                            }
                        })
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int currentPage, int totalPage) {

                            }
                        })
                        .onPageScroll(new OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int pageNumber, float pageOffset) {

                            }
                        }).load();
            }

            @Override
            public void onFailure() {
                // A failed download goes straight to the error view without the settings request.
                statusManager.showErrorView();
            }
        }).execute(HttpURL.baseUrl + "homepage/appoint/view/" + getIntent().getStringExtra("id"));
    }

    public final void requestAllFilesAccess() {
        // Does nothing below Android 11, or when the app already manages external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The settings result comes back to this activity under request code 1024.
            startActivityForResult(intent, 1024);
        }
    }


}
