// Stand-in for Google Play services maps: SupportMapFragment, a fragment whose view is an empty
// FrameLayout and whose GoogleMap is handed out once that view has been laid out.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private View mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new FrameLayout(inflater.getContext());
        map = new GoogleMap(mapView);
        GoogleMap.afterLayout(mapView, this::deliver);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
        mapView = null;
    }

    /** Calls back on the main thread with this view's map, once the view exists and is laid out. */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (mapView != null) GoogleMap.afterLayout(mapView, this::deliver);
    }

    private void deliver() {
        if (map == null) return;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
    }
}
