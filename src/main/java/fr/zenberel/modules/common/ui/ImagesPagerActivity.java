/*
 * Shows a list of image URLs in a ViewPager, one ImageView per page filled by Picasso, starting at
 * clickedPosition. The three @Extra fields must be set before onCreate runs, and
 * ImagesPagerActivity_ sets them from the intent. The adapter and the share action both read urls,
 * and the share action uses the pager's current page to pick which URL to send.
 */
package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.ArrayList;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.ShareUtils;

/**
 * Full-screen images, one a page, opened at the clicked one; with menuShareIsPresent, a "Share"
 * menu shares the URL of the image shown. Started as ImagesPagerActivity_.
 */
@EActivity
public class ImagesPagerActivity extends AppCompatActivity {

    @Extra
    protected ArrayList<String> urls;
    @Extra
    protected int clickedPosition;
    @Extra
    protected boolean menuShareIsPresent;

    protected ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_common_images_pager);
        setSupportActionBar(findViewById(R.id.toolbar));
        pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing urls extra gives an empty pager instead of a crash.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, so a view matches only the object
                // it was created as.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // instantiateItem must add the page to the container itself; destroyItem removes
                // it again, so pages leaving the pager's offscreen range do not pile up.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Picasso loads asynchronously and shows the placeholder until the image arrives.
                Picasso.get().load(urls.get(position)).placeholder(R.drawable.widget_placeholder).into(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // false jumps straight to the page with no scroll animation; ViewPager clamps a position
        // past the end to the last page.
        pager.setCurrentItem(clickedPosition, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuShareIsPresent) {
            // Added only when the extra asks for it and always shown in the bar; its id is the one
            // onOptionsItemSelected checks.
            menu.add(Menu.NONE, R.id.lp_common_menu_share, Menu.NONE, R.string.share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.lp_common_menu_share) {
            // Shares the URL of the page on screen, e.g. page 2 shares urls.get(2).
            ShareUtils.shareUrlOrText(this, null, urls.get(pager.getCurrentItem()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
