// Stand-in for the MagicIndicator library: marks a View used as a navigator title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
