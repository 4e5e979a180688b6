// Stand-in for the Google Maps API (not the real library): the app only declares a field of this type.
package com.google.android.gms.maps;

public class MapFragment extends android.app.Fragment {
}
