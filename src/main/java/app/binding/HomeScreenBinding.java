/*
 * Holds final references to the views of the home screen, so callers reach each one through a
 * field instead of looking it up by id. Every reference comes in through the single constructor
 * and is assigned once, so the set of views is fixed for the life of the object. No view is
 * created, found or checked here. Whatever the caller passes, including null, is what the field
 * holds.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solritra.ui.appWidgets.AppImageView;
import com.solritra.ui.appWidgets.AppTextView;
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox;
import com.solritra.ui.appWidgets.custom.ToolBarLayout;

/**
 * Declared final, so the view set cannot be widened by subclassing. Adding a view means adding a
 * field, a constructor parameter and an assignment together.
 */
public final class HomeScreenBinding {

    public final FrameLayout rootFrame;
    public final UserProfile bottomBar;
    public final AppImageView avatarImage;
    public final FrameLayout contentFrame;
    public final AppImageView iconImage;
    public final AppTextView balanceText;
    public final LinearLayoutCompat actionRow;
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final AppImageView bannerImage;
    public final FrameLayout overlayFrame;
    public final AppImageView badgeImage;
    public final AppTextView titleText;
    public final LinearLayoutCompat footerRow;
    /**
     * The four coin boxes are separate fields of one type, filled in constructor order one to
     * four, so swapped arguments silently swap boxes.
     */
    public final HomeCoinBox coinBoxOne;
    public final HomeCoinBox coinBoxTwo;
    public final HomeCoinBox coinBoxThree;
    public final HomeCoinBox coinBoxFour;
    /**
     * The dividers are typed only as View, so only base View methods are reachable without a cast.
     */
    public final View dividerOne;
    public final View dividerTwo;
    public final View dividerThree;
    public final View dividerFour;
    public final ToolBarLayout toolbar;

    /**
     * Parameters map to fields by position, and many share a type: four AppImageView, three
     * FrameLayout and four HomeCoinBox. A swapped pair therefore compiles and wires the wrong
     * view.
     */
    public HomeScreenBinding(CoordinatorLayout rootView, FrameLayout rootFrame, UserProfile bottomBar, AppImageView avatarImage, FrameLayout contentFrame, AppImageView iconImage, AppTextView balanceText, LinearLayoutCompat actionRow, FloatingActionButton fab, RecyclerView recyclerView, AppImageView bannerImage, FrameLayout overlayFrame, AppImageView badgeImage, AppTextView titleText, LinearLayoutCompat footerRow, HomeCoinBox coinBoxOne, HomeCoinBox coinBoxTwo, HomeCoinBox coinBoxThree, HomeCoinBox coinBoxFour, View dividerOne, View dividerTwo, View dividerThree, View dividerFour, ToolBarLayout toolbar) {
        this.rootFrame = rootFrame;
        this.bottomBar = bottomBar;
        this.avatarImage = avatarImage;
        this.contentFrame = contentFrame;
        this.iconImage = iconImage;
        this.balanceText = balanceText;
        this.actionRow = actionRow;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.bannerImage = bannerImage;
        this.overlayFrame = overlayFrame;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.footerRow = footerRow;
        this.coinBoxOne = coinBoxOne;
        this.coinBoxTwo = coinBoxTwo;
        this.coinBoxThree = coinBoxThree;
        this.coinBoxFour = coinBoxFour;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.toolbar = toolbar;
    }
}
