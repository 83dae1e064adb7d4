/*
 * Hosts the NewsContent fragment declared in its layout and passes it the article id from the
 * intent that launched it.
 */
package com.gg.xdsteel.main.home_page.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;

public class NewsContentActivity extends AppCompatActivity {


    /**
     * Callers use this to open an article; the id is passed as the "newsId" extra.
     */
    public static void start(Context context,int articleId){
        Intent intent = new Intent(context,NewsContentActivity.class);
        intent.putExtra("newsId",articleId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        Intent intent = getIntent();
        // The id is 0 when the extra is missing, for example when the activity is launched without
        // start.
        int newsId = intent.getIntExtra("newsId",0);

        // The fragment comes from the inflated layout, and its view must already exist because
        // setupViews uses rootView.
        NewsContent newsContent = (NewsContent) getSupportFragmentManager().findFragmentById(R.id.news_content_fragment);
        newsContent.setupViews(newsId);
    }
}
