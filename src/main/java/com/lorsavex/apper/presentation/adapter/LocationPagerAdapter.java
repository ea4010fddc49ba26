/*
 * Pages a list of locations in a ViewPager, one card per Location showing its address.
 * instantiateItem inflates item_location, adds it to the container and returns the view itself as
 * the page key; isViewFromObject and destroyItem then cast that key back to CardView. Taps on a
 * page's inner layout reach the listener set through setLocationPagerAdapterListener, with the
 * page index and its Location.
 */
package com.lorsavex.apper.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavex.apper.R;
import com.lorsavex.apper.data.models.Location;

import java.util.List;

public class LocationPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This is the list the caller passed, not a copy. getCount and the click handler read it at
     * call time.
     */
    private List<Location> locationList;
    private LocationPagerAdapterListener locationPagerAdapterListener;

    public void setLocationPagerAdapterListener(LocationPagerAdapterListener locationPagerAdapterListener) {
        this.locationPagerAdapterListener = locationPagerAdapterListener;
    }

    public LocationPagerAdapter(Context context, List<Location> locationList) {
        mContext = context;
        this.locationList = locationList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return locationList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the inflated root, so the root of item_location
        // must be a CardView for this cast and the one in destroyItem to succeed.
        return view == (CardView) object;
    }

    @Override
    public float getPageWidth(int position) {
        // With more than one location, each page takes 80% of the pager width so the next card
        // shows at the edge; a single location fills the full width.
        return locationList.size() > 1 ? 0.8f : 1f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container by hand below.
        View itemView = mLayoutInflater.inflate(R.layout.item_location, container, false);

        TextView address = (TextView) itemView.findViewById(R.id.item_location_address_text_view);

        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.item_location_linear_layout);

        address.setText(locationList.get(position).address);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locationPagerAdapterListener != null) {
                    // position is the page index captured when the page was built, while the
                    // Location is read from the list at click time.
                    locationPagerAdapterListener.onLocationClicked(position, locationList.get(position));
                }
            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CardView) object);
    }

    public interface LocationPagerAdapterListener {
        void onLocationClicked(int position, Location location);
    }

}
