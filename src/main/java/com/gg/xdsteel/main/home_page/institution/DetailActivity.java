/*
 * Shows one regulation document as a PDF, using the "id" and "fileName" extras from the launching
 * intent. loadPdf fetches the file through LoadPDFAsyncTask from a server path built from the id
 * and renders it in the PDFView. A VaryViewHelper switches between the loading, data and error
 * views. Tapping the error view calls loadPdf again, so a retry reuses the same extras. A render
 * error also opens the system all-files access screen on Android 11 and later.
 */
package com.gg.xdsteel.main.home_page.institution;

import android.content.Intent;
import android.net.Uri;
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

//电子文件展示页面
public class DetailActivity extends AppCompatActivity {

    public PDFView pdfView;//显示电子文件
    public VaryViewHelper loaderView;//初始化之前的状态视图

    public final void requestAllFilesAccess() {
        // Acts only on API 30 and above, and only when the app is not already an external storage
        // manager; the settings screen opens for this package with request code 1024.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1024);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        getSharedPreferences("message", MODE_PRIVATE);//获取提前存储的个人信息

        //调至沉浸式状态栏
        ImmersiveStatusBar.setStatusBarColor(this);

        // The helper wraps this same pdfView as its data view and swaps in the inflated loading
        // and error layouts; ErrorClickListener is its refresh listener.
        pdfView = findViewById(R.id.pdfView);
        //加载组件
        loaderView = new VaryViewHelper.Builder()
                //需要替换加载状态视图的View(可以是任意View)
                .setDataView(findViewById(R.id.pdfView))
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new ErrorClickListener())
                .build();
        loadPdf();
    }

    public final void loadPdf() {
        // The loading view stays up until PDFView reports load complete, which shows the data
        // view. A download failure or a render error shows the error view instead.
        loaderView.showLoadingView();
        // The URL is baseUrl + "homepage/regime/view/" + the id extra. The fileName extra goes to
        // the task, which hands back a File on success.
        new LoadPDFAsyncTask(getIntent().getStringExtra("fileName"),new LoadPDFAsyncTask.OnLoadPDFListener(){
            @Override
            public void onProgress(Integer integer, Integer integer2) {
            }
            @Override
            public void onSuccess(File file) {
                // Renders vertically from the first page with spacing 5, with swipe, double-tap
                // zoom, antialiasing and annotations enabled; the page-change and scroll listeners
                // do nothing.
                pdfView.fromFile(file)   //设置pdf文件地址
                        .enableSwipe(true)
                        .spacing(5)
                        .defaultPage(0)
                        . swipeHorizontal(false)
                        . enableAntialiasing(true)
                        . enableDoubletap(true)
                        . enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {     //设置加载监听
                            @Override
                            public void loadComplete(int pageCount) {
                                loaderView.showDataView();     //加载完成后隐藏视图
                            }
                        })
                        .onError(new OnErrorListener() {       //设置失败监听
                            @Override
                            public void onError(Throwable t) {
                                // Asks for all-files access first, then shows the error view; a
                                // retry goes back through loadPdf and downloads the file again.
                                requestAllFilesAccess();
                                loaderView.showErrorView();              //加载异常显示错误视图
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
                loaderView.showErrorView();
            }
        }).execute(HttpURL.baseUrl+ "homepage/regime/view/"+getIntent().getStringExtra("id"));

    }

    public class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A retry reruns the whole download and render with the activity's current intent
            // extras.
            loadPdf();
        }
    }
}
