/*
 * Orders chat input plugins by a fixed rank looked up from each plugin's exact runtime class.
 * QExtensionModule sorts its plugin list with the shared instance returned by instance(). A class
 * missing from the table, including a subclass of a listed class, gets the largest rank, so it
 * sorts after every listed plugin. Equal ranks compare as 0, and a stable sort then keeps their
 * input order.
 */
package com.lorvoro.social.manager.im.extensions;

import com.lorvoro.social.manager.im.extensions.adventure.AdventurePlugin;
import com.lorvoro.social.manager.im.extensions.envelope.RedEnvelopePlugin;
import com.lorvoro.social.manager.im.extensions.gift.GiftPlugin;
import com.lorvoro.social.manager.im.extensions.relationship.RelationshipPlugin;
import com.lorvoro.social.manager.im.extensions.test.TestPlugin;

import io.rong.imkit.plugin.DestructPlugin;
import io.rong.imkit.plugin.IPluginModule;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionComparator implements Comparator<IPluginModule> {

    /**
     * One shared comparator; the private constructor stops other instances from being made.
     */
    private static final ExtensionComparator instance;
    static {
        instance = new ExtensionComparator();
    }

    /**
     * Ranks run from 1 to 12; both location plugins share rank 8 because only one of them is ever
     * added.
     */
    private static final Map<Class<? extends IPluginModule>, Integer> sortMap;
    static {
        sortMap = new HashMap<>();
        sortMap.put(QImagePlugin.class, 1);
        sortMap.put(QSightPlugin.class, 2);
        sortMap.put(QAudioPlugin.class, 3);
        sortMap.put(QVideoPlugin.class, 4);
        sortMap.put(RedEnvelopePlugin.class, 5);
        sortMap.put(GiftPlugin.class, 6);
        sortMap.put(DestructPlugin.class, 7);
        sortMap.put(QCombineLocationPlugin.class, 8);
        sortMap.put(QDefaultLocationPlugin.class, 8);
        sortMap.put(RelationshipPlugin.class, 9);
        sortMap.put(TestPlugin.class, 10);
        sortMap.put(AdventurePlugin.class, 11);
        sortMap.put(QFilePlugin.class, 12);
    }

    private ExtensionComparator() {
    }

    public static ExtensionComparator instance() {
        return instance;
    }

    public int compare(IPluginModule o1, IPluginModule o2) {
        // Subtraction cannot overflow: every rank lies between 1 and 0x3fffffff, so the widest
        // gap, 1 - 1073741823, still fits in an int.
        return getSort(o1) - getSort(o2);
    }

    private int getSort(IPluginModule module) {
        // Matches the exact runtime class, so a plain ImagePlugin is not ranked as QImagePlugin.
        Integer sort = sortMap.get(module.getClass());
        if (sort != null) {
            return sort;
        }
        // Evaluates to 0x3fffffff (1073741823); it puts unknown plugins last while keeping
        // compare's subtraction inside int range.
        return Integer.MAX_VALUE & 0x3fffffff;
    }

}
