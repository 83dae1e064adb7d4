package unnamed;

// Stand-in for MZBanner's holder creator: gives a new holder for each page.
public interface BannerHolderCreator<VH extends BannerHolder> {
    VH createViewHolder();
}
