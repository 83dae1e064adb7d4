package com.zhouwei.mzbanner.holder;

// Stand-in for MZBanner's holder creator: gives a new holder for each page.
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
