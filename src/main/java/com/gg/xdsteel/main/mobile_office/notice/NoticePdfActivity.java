/*
 * Downloads a notice's PDF and shows it, switching among a loading view, an error view and the PDF
 * view. onCreate builds stateController around pdfView and calls loadPdf. loadPdf starts a
 * LoadPDFAsyncTask whose URL is built from the "id" extra and passes it the "fileName" extra. On
 * success, pdfView renders the file, and the loading view stays until rendering completes. On a
 * failed download, or on a render error, the error view appears, and tapping it runs loadPdf again
 * through ErrorClickListener. A render error also first asks for all-files access on Android 11
 * and later.
 */
package com.gg.xdsteel.main.mobile_office.notice;

import android.annotation.TargetApi;
import android.content.Context;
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

public class NoticePdfActivity extends AppCompatActivity {

    /**
     * Swaps among the loading, error and data views. It is built in onCreate before loadPdf runs,
     * because loadPdf calls showLoadingView first.
     */
    public VaryViewHelper stateController;

    public PDFView pdfView;

    /**
     * Runs once from onCreate and again on each error-view tap. Each run starts a fresh task and a
     * fresh render, so a retry repeats the whole download.
     */
    public final void loadPdf() {
        stateController.showLoadingView();

        // 加载文件
        Intent intent = getIntent();

        // The task gets the "fileName" extra here and the URL through execute below. Its listener
        // maps each outcome to a view state.
        LoadPDFAsyncTask task = new LoadPDFAsyncTask(intent.getStringExtra("fileName"), new LoadPDFAsyncTask.OnLoadPDFListener() {
            @Override
            public void onProgress(Integer value, Integer max) {
            }

            @Override
            public void onSuccess(File file) {
                // Renders vertical scrolling from page 0 with 5 spacing between pages. Swipe,
                // double-tap zoom, antialiasing and annotations are enabled.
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
                            public void loadComplete(int nbPages) {
                                // The data view replaces the loading view only once the document
                                // has finished loading, not when the download ends.
                                stateController.showDataView();
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable error) {
                                // Prompts for all-files access before showing the error view.
                                // Granting it does not reload anything by itself, so the user
                                // still has to tap the error view.
                                requestAllFilesAccess();
                                stateController.showErrorView();
                            }
                        })
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                            }
                        })
                        .onPageScroll(new OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int page, float positionOffset) {
                            }
                        })
                        .load();
            }

            @Override
            public void onFailure() {
                // The download failed: the error view's click retries it.
                stateController.showErrorView();
            }
        });

        // An "id" extra of 42 gives baseUrl + "homepage/notice/view/42". A missing extra gives 0.
        task.execute(HttpURL.baseUrl + "homepage/notice/view/" + intent.getIntExtra("id", 0));
    }

    // 请求所有文件的访问权限
    @TargetApi(Build.VERSION_CODES.R)
    public final void requestAllFilesAccess() {
        // The TargetApi annotation only affects lint. This runtime check is what keeps the Android
        // 11-only calls from running on older systems, where the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The "package:" URI opens the settings page for this app alone rather than the
                // list of all apps.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1024);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_pdf);

        getSharedPreferences("message", Context.MODE_PRIVATE);

        ImmersiveStatusBar.setStatusBarColor(this);

        pdfView = findViewById(R.id.pdfView);

        // The data view is pdfView itself. Both state layouts are inflated with no parent so the
        // helper can place them.
        stateController = new VaryViewHelper.Builder()
                .setDataView(findViewById(R.id.pdfView))
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new ErrorClickListener())
                .build();

        // 加载PDF
        loadPdf();
    }

    // 自定义的错误视图点击回调监听器
    public class ErrorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Retries the full download and render.
            loadPdf();
        }
    }
}
