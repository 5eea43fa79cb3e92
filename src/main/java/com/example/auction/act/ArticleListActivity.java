/*
 * Shows the news list: sets the layout and the 资讯 title, then puts a NewsFragment into the
 * container.
 */
package com.example.auction.act;

import android.os.Bundle;

import com.example.auction.R;
import com.example.auction.fragment.NewsFragment;

/**
 * 资讯: the news list under a title.
 */
public class ArticleListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_list_layout);
        setTitle(this, "资讯");
        // Adds only on a fresh start, because after a restore the fragment manager already holds
        // the restored fragment and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NewsFragment())
                    .commit();
        }
    }
}
