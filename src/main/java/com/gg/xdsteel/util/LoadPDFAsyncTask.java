/*
 * Downloads a file from the URL given as the first execute argument into a fixed folder on
 * external storage, saved under the name passed to the constructor. If a file of that name is
 * already there, it is returned without a request. In the background the HTTP body is copied in 1
 * KB chunks, and after each chunk the byte count so far and the Content-Length are published. The
 * listener gets these on the main thread, then either onSuccess with the file or onFailure. A
 * cancelled task also ends in onFailure.
 */
package com.gg.xdsteel.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadPDFAsyncTask extends AsyncTask<String, Integer, File> {
    public String storageDir;
    public String fileName;
    public OnLoadPDFListener listener;

    public LoadPDFAsyncTask(String fileName, OnLoadPDFListener listener) {
        super();
        // The folder is built once per task, as the external storage root followed by hbgg/pdf.
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hbgg" + File.separator + "pdf";
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public File doInBackground(String... strings) {
        String uri = strings[0];
        if (TextUtils.isEmpty(uri)) {
            // onPostExecute reports the failure, once and on the main thread
            return null;
        }
        File dir = new File(storageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(storageDir + File.separator + fileName);
        // Reuse depends only on the name, so two URLs saved under one fileName share a single
        // file.
        if (file.exists()) {
            return file;
        }

        try {
            URL url = new URL(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            int len = 0;
            // HttpURLConnection gives -1 here when the length is unknown, and the listener
            // receives that value as total.
            int total = connection.getContentLength();

            // On any other status nothing is written, so the file returned below does not exist
            // and onPostExecute reports failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int process = 0;
                while ((len = is.read(buf)) != -1) {
                    process += len;
                    fileOutputStream.write(buf, 0, len);
                    // Values are published in the order onProgressUpdate reads them: bytes so far,
                    // then total.
                    publishProgress(process, total);
                }
                fileOutputStream.close();
                is.close();
                connection.disconnect();
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // A partial download is not kept, or a later call would take it for the whole file;
            // onPostExecute then reports the failure on the main thread.
            file.delete();
        }
        return null;
    }

    @Override
    public void onCancelled(File file) {
        // AsyncTask's default onCancelled(File) calls onCancelled(), so failure is still reported
        // from the override below.
        super.onCancelled(file);
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        if (listener != null) {
            // The existence check catches both a null result and a non-OK response, where the
            // returned file was never created.
            if(file == null || !file.exists()){
                listener.onFailure();
            }else{
                listener.onSuccess(file);
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (listener != null) {
            listener.onProgress(progress[0], progress[1]);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    public void setOnLoadPDFListener(OnLoadPDFListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if(listener != null){
            listener.onFailure();
        }
    }

    public interface OnLoadPDFListener {
        void onSuccess(File file);

        void onFailure();

        /**
         * process counts the bytes received so far; total is the Content-Length, or -1 when
         * unknown.
         */
        void onProgress(Integer process, Integer total);
    }
}
