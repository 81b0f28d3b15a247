/*
 * Reuses six Object slots for unrelated setups, and each instance method casts the slots to the
 * types its setup stores. The no-argument setup fills drawable id arrays, which getTintList checks
 * with containsId. The PeriodInfo setup treats controlTintIds as a list of queued PeriodIds and
 * textFieldTintIds as a map from period id to timeline; buildPeriodList regenerates that map
 * through addPeriod. Static helpers build button and switch tints, apply color filters, validate
 * key parameters in createWithPrefix, and find the queued period matching the player's position
 * through isPeriodMatch.
 */
package keyset;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.appcompat.widget.ValueTriple;

import app.platform.PlaybackSnapshot;
import app.platform.PlayerCore;

import builders.MapBuilder;

import checks.Equality;

import codec.CodecDetails;

import colors.ColorMath;

import immutables.ArrayFixedList;
import immutables.FixedList;
import immutables.FixedMap;

import keys.Errors;

import media.MediaTimeline;
import media.PeriodInfo;
import media.PlaybackControl;

import proto.MaterialKind;
import proto.PrefixKind;

import res.Attrs;
import res.Colors;
import res.Drawables;

import source.PeriodId;

import timeutil.TimeUnits;

/**
 * Holds six values whose meaning depends on the constructor used: tint resource id lists,
 * a serialized key, a codec configuration or a media period queue.
 */
public final class TintHelper {

    /**
     * The only final slot, so it keeps its constructor value for the object's lifetime.
     * buildPeriodList reassigns textFieldTintIds, and the other slots may be set from outside.
     */
    public final Object searchTintIds;
    public Object controlTintIds;
    public Object textFieldTintIds;
    public Object popupTintIds;
    public Object tabTintIds;
    public Object checkableTintIds;


    /**
     * Period-queue setup starts with an empty queue and an empty id-to-timeline map. The popup,
     * tab and checkable slots stay null until assigned, which addPeriod tolerates because it
     * returns early on a null id.
     */
    public TintHelper(PeriodInfo period) {
        this.searchTintIds = period;
        this.controlTintIds = ArrayFixedList.EMPTY;
        this.textFieldTintIds = FixedMap.EMPTY;
    }

    /**
     * Stores the key fields as given, plus the type URL passed through TypeUrls.encode. The RAW
     * prefix and id-requirement rule is not checked here; createWithPrefix enforces it.
     */
    public TintHelper(String typeUrl, com.google.crypto.tink.shaded.protobuf.ByteString serializedKey, MaterialKind materialKind, PrefixKind outputPrefixType, Integer idRequirement) {
        this.searchTintIds = typeUrl;
        this.controlTintIds = TypeUrls.encode(typeUrl);
        this.textFieldTintIds = serializedKey;
        this.popupTintIds = materialKind;
        this.tabTintIds = outputPrefixType;
        this.checkableTintIds = idRequirement;
    }

    public TintHelper(CodecDetails codecInfo, MediaFormat mediaFormat, androidx.media3.common.Format format, Surface surface, MediaCrypto mediaCrypto, ValueTriple decoderCounters) {
        this.searchTintIds = codecInfo;
        this.controlTintIds = mediaFormat;
        this.textFieldTintIds = format;
        this.popupTintIds = surface;
        this.tabTintIds = mediaCrypto;
        this.checkableTintIds = decoderCounters;
    }

    /**
     * Tint setup: each array groups drawable ids that share a tint rule. getTintList reads only
     * controlTintIds, tabTintIds and checkableTintIds, and only through containsId.
     */
    public TintHelper() {
        this.searchTintIds =
                new int[] {
                        Drawables.abc_textfield_search_default_mtrl_alpha,
                        Drawables.abc_textfield_default_mtrl_alpha,
                        Drawables.abc_ab_share_pack_mtrl_alpha
                };

        this.controlTintIds =
                new int[] {
                        Drawables.abc_ic_commit_search_api_mtrl_alpha,
                        Drawables.abc_seekbar_tick_mark_material,
                        Drawables.abc_ic_menu_share_mtrl_alpha,
                        Drawables.abc_ic_menu_copy_mtrl_am_alpha,
                        Drawables.abc_ic_menu_cut_mtrl_alpha,
                        Drawables.abc_ic_menu_selectall_mtrl_alpha,
                        Drawables.abc_ic_menu_paste_mtrl_am_alpha
                };

        this.textFieldTintIds =
                new int[] {
                        Drawables.abc_textfield_activated_mtrl_alpha,
                        Drawables.abc_textfield_search_activated_mtrl_alpha,
                        Drawables.abc_cab_background_top_mtrl_alpha,
                        Drawables.abc_text_cursor_material,
                        Drawables.abc_text_select_handle_left_mtrl_dark,
                        Drawables.abc_text_select_handle_middle_mtrl_dark,
                        Drawables.abc_text_select_handle_right_mtrl_dark,
                        Drawables.abc_text_select_handle_left_mtrl_light,
                        Drawables.abc_text_select_handle_middle_mtrl_light,
                        Drawables.abc_text_select_handle_right_mtrl_light
                };

        this.popupTintIds =
                new int[] {
                        Drawables.abc_popup_background_mtrl_mult,
                        Drawables.abc_cab_background_internal_bg,
                        Drawables.abc_menu_hardkey_panel_mtrl_mult
                };

        this.tabTintIds = new int[] {Drawables.abc_tab_indicator_material, Drawables.abc_textfield_search_material};

        this.checkableTintIds =
                new int[] {
                        Drawables.abc_btn_check_material,
                        Drawables.abc_btn_radio_material,
                        Drawables.abc_btn_check_material_anim,
                        Drawables.abc_btn_radio_material_anim
                };
    }

    /**
     * State sets are listed from most to least specific because ColorStateList uses the first set
     * that matches, so the empty set acts as the fallback. Pressed and focused both get the theme
     * highlight composited over baseColor, and the fallback gets baseColor unchanged.
     */
    public static ColorStateList createButtonTint(Context context, int baseColor) {
        int colorControlHighlight = ThemeUtils.getThemeAttrColor(context, Attrs.colorControlHighlight);
        return new ColorStateList(
                new int[][] {
                        ThemeUtils.DISABLED_STATE_SET,
                        ThemeUtils.PRESSED_STATE_SET,
                        ThemeUtils.FOCUSED_STATE_SET,
                        ThemeUtils.EMPTY_STATE_SET
                },
                new int[] {
                        ThemeUtils.getDisabledThemeAttrColor(context, Attrs.colorButtonNormal),
                        ColorMath.composite(colorControlHighlight, baseColor),
                        ColorMath.composite(colorControlHighlight, baseColor),
                        baseColor
                });
    }

    /**
     * Plain linear search; an empty array returns false and a null array throws
     * NullPointerException.
     */
    public static boolean containsId(int[] list, int id) {
        for (int curId : list) {
            if (curId == id) {
                return true;
            }
        }
        return false;
    }


    /**
     * RAW keys must have no id requirement, and every other prefix kind must have one. For
     * example, RAW with idRequirement 42 is reported through Errors.invalidKey and returns null,
     * while a non-RAW kind with 42 builds the object.
     */
    public static TintHelper createWithPrefix(String typeUrl, com.google.crypto.tink.shaded.protobuf.ByteString serializedKey, MaterialKind materialKind,
                                              PrefixKind outputPrefixType, Integer idRequirement) {
        if (outputPrefixType == PrefixKind.RAW) {
            if (idRequirement != null) {
                Errors.invalidKey("Keys with output prefix type raw should not have an id requirement.");
                return null;
            }
        } else {
            if (idRequirement == null) {
                Errors.invalidKey(
                        "Keys with output prefix type different from raw should have an id requirement.");
                return null;
            }
        }

        return new TintHelper(typeUrl, serializedKey, materialKind, outputPrefixType, idRequirement);
    }


    /**
     * Checks queued ids in list order and returns the first match. It falls back to reportedPeriod
     * only when the queue is empty, and otherwise returns null. period is handed to
     * timeline.period, and its positionInWindowUs is read afterwards.
     */
    public static PeriodId findCurrentPeriod(PlaybackControl player, FixedList aheadPeriods, PeriodId reportedPeriod, PeriodInfo period) {
        PlayerCore playerImpl = (PlayerCore) player;
        MediaTimeline timeline = playerImpl.currentTimeline();
        playerImpl.verifyThread();
        PlaybackSnapshot playbackInfo = playerImpl.playbackState;
        // The index comes from playbackState's timeline, while the uid below is looked up in
        // currentTimeline() at that same index. An empty playbackState timeline yields index 0.
        int currentPeriodIndex = playbackInfo.timeline.isEmpty() ? 0 : playbackInfo.timeline.indexOfPeriod(playbackInfo.periodId.periodUid);
        Object currentPeriodUid = null;
        int nextAdGroupIndex = -1;
        // With an empty current timeline, currentPeriodUid stays null and no queued period can match.
        if (!timeline.isEmpty()) {
            currentPeriodUid = timeline.uidOfPeriod(currentPeriodIndex);
            // Outside an ad, nextAdGroupIndex is the ad group after the position measured within
            // the period rather than the window. For example, a position converting to 2,000,000
            // us with positionInWindowUs 500,000 queries at 1,500,000 us. While an ad plays it
            // stays -1.
            if (!playerImpl.isPlayingAd() && !timeline.isEmpty()) {
                long positionUs = TimeUnits.msToUs(playerImpl.currentPosition());
                nextAdGroupIndex = timeline.period(currentPeriodIndex, period, false).adGroupIndexAfterPositionUs(positionUs - period.positionInWindowUs);
            }

        }

        for (int i = 0; i < aheadPeriods.size(); i++) {
            PeriodId p = (PeriodId) aheadPeriods.get(i);
            if (isPeriodMatch(p, currentPeriodUid, playerImpl.isPlayingAd(), playerImpl.currentAdGroupIndex(), playerImpl.currentAdIndexInAdGroup(), nextAdGroupIndex)) {
                return p;
            }
        }
        // With a non-empty queue that has no match, reportedPeriod is ignored even if it would
        // match.
        if (aheadPeriods.isEmpty() && reportedPeriod != null && isPeriodMatch(reportedPeriod, currentPeriodUid, playerImpl.isPlayingAd(),
                playerImpl.currentAdGroupIndex(), playerImpl.currentAdIndexInAdGroup(), nextAdGroupIndex)) {
            return reportedPeriod;
        }

        return null;

    }

    /**
     * While an ad plays, ad group and ad index must both match. Otherwise the queued id must have
     * adGroupIndex -1 and the given nextAdGroupIndex. aheadPeriod.periodUid must not be null.
     */
    public static boolean isPeriodMatch(PeriodId aheadPeriod, Object currentPeriodUid, boolean isPlayingAd, int currentAdGroupIndex, int currentAdIndexInAdGroup, int nextAdGroupIndex) {
        Object periodUid = aheadPeriod.periodUid;
        int adGroupIndex = aheadPeriod.adGroupIndex;
        // Uses equals on the queued uid, so a null current uid returns false here rather than
        // throwing.
        if (!periodUid.equals(currentPeriodUid)) {
            return false;
        }
        if (isPlayingAd && adGroupIndex == currentAdGroupIndex && aheadPeriod.adIndexInAdGroup == currentAdIndexInAdGroup) {
            return true;
        }
        // An ad-playing state that failed the ad check above also returns false here, because this
        // line requires that no ad is playing.
        return !isPlayingAd && adGroupIndex == -1 && aheadPeriod.nextAdGroupIndex == nextAdGroupIndex;
    }

    public static void applyTintColor(Drawable drawable, int color, PorterDuff.Mode tintMode) {
        // Mutating gives the drawable its own state, so the filter does not reach other drawables
        // sharing the same resource. When DrawableUtils disallows mutation, the original drawable
        // is filtered directly.
        Drawable mutate = DrawableUtils.canSafelyMutateDrawable(drawable) ? drawable.mutate() : drawable;
        // A null tintMode falls back to AppCompatDrawableManager.DEFAULT_MODE.
        PorterDuff.Mode mode = tintMode != null ? tintMode : AppCompatDrawableManager.DEFAULT_MODE;
        PorterDuffColorFilter f;
        // Filter lookup runs under the AppCompatDrawableManager class lock, so it is serialized
        // with any other code holding that lock.
        synchronized (AppCompatDrawableManager.class) {
            f = ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
        }
        mutate.setColorFilter(f);
    }

    /**
     * Prefers the given timeline when it knows the period uid (index not -1). Otherwise it reuses
     * the timeline stored for that id in the current textFieldTintIds map, and ids found in
     * neither are dropped. It requires the period-queue setup, because textFieldTintIds is cast to
     * FixedMap.
     */
    public void addPeriod(MapBuilder periodById, PeriodId mediaPeriodId, MediaTimeline timeline) {
        if (mediaPeriodId == null) {
            return;
        }
        if (timeline.indexOfPeriod(mediaPeriodId.periodUid) != -1) {
            periodById.put(mediaPeriodId, timeline);
        } else {
            MediaTimeline periodByUidTimeline = (MediaTimeline) ((FixedMap) textFieldTintIds).get(mediaPeriodId);
            if (periodByUidTimeline != null) {
                periodById.put(mediaPeriodId, periodByUidTimeline);
            }
        }
    }

    /**
     * Exact id checks run first, then membership in the three id arrays, then the seekbar thumb,
     * and any other id returns null. It requires the tint setup, because the arrays are cast to
     * int[].
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == Drawables.abc_edit_text_material) {
            return context.getColorStateList(Colors.abc_tint_edittext);
        } else if (resId == Drawables.abc_switch_track_mtrl_alpha) {
            return context.getColorStateList(Colors.abc_tint_switch_track);
        } else if (resId == Drawables.abc_switch_thumb_material) {

            int[][] states = new int[3][];
            int[] colors = new int[3];

            ColorStateList thumbColor = ThemeUtils.getThemeAttrColorStateList(context, Attrs.colorSwitchThumbNormal);
            // A stateful thumb list supplies its own disabled and default colors. Otherwise the
            // disabled color comes from getDisabledThemeAttrColor and the default from the plain
            // attribute color; checked always uses colorControlActivated.
            if (thumbColor != null && thumbColor.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColor.getColorForState(states[0], 0);

                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, Attrs.colorControlActivated);

                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColor.getDefaultColor();
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, Attrs.colorSwitchThumbNormal);

                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, Attrs.colorControlActivated);

                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, Attrs.colorSwitchThumbNormal);
            }

            return new ColorStateList(states, colors);
        } else if (resId == Drawables.abc_btn_default_mtrl_shape) {
            return (createButtonTint(context, ThemeUtils.getThemeAttrColor(
                    context, Attrs.colorButtonNormal)));
        } else if (resId == Drawables.abc_btn_borderless_material) {
            // Base color 0 leaves the fallback state at 0, with pressed and focused showing only
            // the highlight composited over 0.
            return createButtonTint(context, 0);
        } else if (resId == Drawables.abc_btn_colored_material) {
            return (createButtonTint(context, ThemeUtils.getThemeAttrColor(
                    context, Attrs.colorAccent)));
        } else if (resId == Drawables.abc_spinner_mtrl_am_alpha || resId == Drawables.abc_spinner_textfield_background_material) {
            return context.getColorStateList(Colors.abc_tint_spinner);
        } else if (containsId((int[]) controlTintIds, resId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, Attrs.colorControlNormal);
        } else if (containsId((int[]) tabTintIds, resId)) {
            return context.getColorStateList(Colors.abc_tint_default);
        } else if (containsId((int[]) checkableTintIds, resId)) {
            return context.getColorStateList(Colors.abc_tint_btn_checkable);
        } else if (resId == Drawables.abc_seekbar_thumb_material) {
            return context.getColorStateList(Colors.abc_tint_seek_thumb);
        }
        return null;
    }

    /**
     * Rebuilds the period map for a new timeline. A non-empty queue contributes every queued id,
     * plus popupTintIds if the queue does not already hold it. An empty queue instead contributes
     * tabTintIds, checkableTintIds and popupTintIds.
     */
    public void buildPeriodList(MediaTimeline timeline) {
        MapBuilder periodById = new MapBuilder(4, 2);
        if (!((FixedList)controlTintIds).isEmpty()) {
            for(int i = 0; i < ((FixedList)controlTintIds).size(); i++) {
                addPeriod(periodById, (PeriodId)((FixedList)controlTintIds).get(i), timeline);
            }

            if (!((FixedList)controlTintIds).contains(popupTintIds)) {
                addPeriod(periodById, (PeriodId)popupTintIds, timeline);
            }
        } else {
            addPeriod(periodById, (PeriodId)tabTintIds, timeline);
            // The areEqual guards keep the same id from being put twice; for example, when all
            // three slots hold one id, only tabTintIds is added.
            if (!Equality.areEqual(checkableTintIds, tabTintIds)) {
                addPeriod(periodById, (PeriodId)checkableTintIds, timeline);
            }
            if (!Equality.areEqual(popupTintIds, tabTintIds) && !Equality.areEqual(popupTintIds, checkableTintIds)) {
                addPeriod(periodById, (PeriodId)popupTintIds, timeline);
            }
        }

        // Assigned only after every addPeriod call, because addPeriod falls back to the previous
        // map for ids missing from the new timeline.
        textFieldTintIds = periodById.build();
    }

}
