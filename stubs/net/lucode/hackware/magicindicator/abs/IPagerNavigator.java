/*
 * Small replacement for the navigator type of the MagicIndicator library: not the real library.
 * A navigator is a View that MagicIndicator hosts and that follows the pager's page events.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
