// Stand-in for the MagicIndicator library: marks a View used as a navigator indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
