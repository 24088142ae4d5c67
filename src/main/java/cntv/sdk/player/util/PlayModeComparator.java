package cntv.sdk.player.util;

import java.util.Comparator;

import cntv.sdk.player.bean.PlayMode;

/**
 * Orders play modes for the quality lists: by definition order (auto first, 4K after 2K), modes
 * without a definition last, then by bandwidth.
 */
public class PlayModeComparator implements Comparator<PlayMode> {

    @Override
    public int compare(PlayMode a, PlayMode b) {
        int orderA = a.getDefinition() == null ? Integer.MAX_VALUE : a.getDefinition().getOrder();
        int orderB = b.getDefinition() == null ? Integer.MAX_VALUE : b.getDefinition().getOrder();
        if (orderA != orderB) {
            return orderA < orderB ? -1 : 1;
        }
        return Integer.compare(a.getBandWidth(), b.getBandWidth());
    }
}
