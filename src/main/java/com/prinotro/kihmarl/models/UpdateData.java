package com.prinotro.kihmarl.models;

/**
 * One row of the RecyclerView pickers: its title.
 */
public class UpdateData {
    private String mTitle;

    public UpdateData(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmTitle() {
        return mTitle;
    }
}
