/*
 * Collects the views of one layout into final public fields, so callers can reach them without
 * repeated lookups. inflate builds the view tree from the layout resource and hands it to bind.
 * bind looks up each id under the root and passes the results, strictly by position, to the
 * constructor, which only stores them. The binding holds nothing beyond these references and does
 * nothing after construction, so a view later removed or replaced under the root is not reflected
 * here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solritra.R;
import com.solritra.ui.appWidgets.AppImageButton;
import com.solritra.ui.appWidgets.AppImageView;
import com.solritra.ui.appWidgets.taxSplitBox.BoxHeadingLayout;
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout;
import com.solritra.ui.appWidgets.taxSplitBox.CircleTextView;
import com.solritra.ui.appWidgets.taxSplitBox.CurveImageVIew;
import com.solritra.ui.appWidgets.taxSplitBox.ProgressView;
import com.solritra.ui.appWidgets.taxSplitBox.SmallBoxLayout;
import com.solritra.ui.appWidgets.taxSplitBox.TaxBoxLayout;
import com.solritra.ui.appWidgets.taxSplitBox.VerticalSeekBar;

/**
 * Field declaration order does not follow constructor order: panel10 is declared right after
 * panel1, and separator10 right after separator1. Find a view's place in the argument list from
 * the constructor or from bind, never from the field list.
 */
public final class TaxSplitBinding {
  /**
   * This is the same object bind received as root, cast to ConstraintLayout. When the binding is
   * built through inflate, it is the unattached top of the inflated tree, and the caller has to
   * add it to a window or parent itself.
   */
  public final ConstraintLayout rootLayout;

  /**
   * Boxes are bound from split_box_* ids. panel1 to panel8 take A, AR, B, BR, C, DL, DR and EL in
   * that order. After that the constructor interleaves full panels with small panels, so a field's
   * number is not its index in the id list.
   */
  public final BoxLayout panel1;

  /**
   * Bound to split_box_FL, the twelfth box argument. Just before it, panel9 took ER and
   * smallPanel2 took ERA.
   */
  public final BoxLayout panel10;

  /**
   * Bound to split_box_FR, the fourteenth box argument, right after smallPanel3 (FLA).
   */
  public final BoxLayout panel11;

  /**
   * The G row follows the E and F pattern: panel12 GL, smallPanel5 GLA, panel13 GR, smallPanel6
   * GRA.
   */
  public final BoxLayout panel12;

  public final BoxLayout panel13;

  /**
   * panel14, panel15 and panel16 take KL, KR and L back to back with no small panel between them.
   * That is why the constructor lists three BoxLayout parameters in a row at this point.
   */
  public final BoxLayout panel14;

  public final BoxLayout panel15;

  public final BoxLayout panel16;

  /**
   * Bound to split_box_M, the twenty-fifth box argument, followed only by smallPanel9 (ML) and
   * taxPanel (N).
   */
  public final BoxLayout panel17;

  public final BoxLayout panel2;

  public final BoxLayout panel3;

  public final BoxLayout panel4;

  public final BoxLayout panel5;

  public final BoxLayout panel6;

  public final BoxLayout panel7;

  public final BoxLayout panel8;

  /**
   * Small panels take ELA, ERA, FLA, FRA, GLA, GRA, LL, LR and ML in number order. smallPanel1 is
   * the ninth box argument, directly after panel8.
   */
  public final SmallBoxLayout smallPanel1;

  /**
   * Declared between smallPanel1 and smallPanel2, matching its tenth place among the box
   * arguments, where it binds split_box_ER.
   */
  public final BoxLayout panel9;

  public final SmallBoxLayout smallPanel2;

  public final SmallBoxLayout smallPanel3;

  public final SmallBoxLayout smallPanel4;

  public final SmallBoxLayout smallPanel5;

  public final SmallBoxLayout smallPanel6;

  /**
   * smallPanel7 and smallPanel8 take LL and LR one after the other, between panel16 (L) and
   * panel17 (M). So two SmallBoxLayout parameters sit side by side in the constructor there.
   */
  public final SmallBoxLayout smallPanel7;

  public final SmallBoxLayout smallPanel8;

  /**
   * Bound to split_box_ML, the last of the nine small panels, passed between panel17 and taxPanel.
   */
  public final SmallBoxLayout smallPanel9;

  /**
   * The only TaxBoxLayout, bound to split_box_N as the last of the 27 box arguments.
   * headingPanel27 is looked up from the matching split_head_N.
   */
  public final TaxBoxLayout taxPanel;

  /**
   * Circle labels run from 1 to 30, and each field is bound to the split_circleLabel id with the
   * same number. Unlike the panels, the field number here is the id number.
   */
  public final CircleTextView circleLabel1;

  public final CircleTextView circleLabel2;

  public final CircleTextView circleLabel3;

  public final CircleTextView circleLabel4;

  public final CircleTextView circleLabel5;

  public final CircleTextView circleLabel6;

  public final CircleTextView circleLabel7;

  public final CircleTextView circleLabel8;

  public final CircleTextView circleLabel9;

  public final CircleTextView circleLabel10;

  public final CircleTextView circleLabel11;

  public final CircleTextView circleLabel12;

  public final CircleTextView circleLabel13;

  public final CircleTextView circleLabel14;

  public final CircleTextView circleLabel15;

  public final CircleTextView circleLabel16;

  public final CircleTextView circleLabel17;

  public final CircleTextView circleLabel18;

  public final CircleTextView circleLabel19;

  public final CircleTextView circleLabel20;

  public final CircleTextView circleLabel21;

  public final CircleTextView circleLabel22;

  public final CircleTextView circleLabel23;

  public final CircleTextView circleLabel24;

  public final CircleTextView circleLabel25;

  public final CircleTextView circleLabel26;

  public final CircleTextView circleLabel27;

  public final CircleTextView circleLabel28;

  public final CircleTextView circleLabel29;

  public final CircleTextView circleLabel30;

  /**
   * Curve images follow the same rule for 1 to 21, using split_curveImage ids. They are typed
   * CurveImageVIew, spelled as the class is, and a view of another class under one of these ids
   * fails in bind.
   */
  public final CurveImageVIew curveImage1;

  public final CurveImageVIew curveImage2;

  public final CurveImageVIew curveImage3;

  public final CurveImageVIew curveImage4;

  public final CurveImageVIew curveImage5;

  public final CurveImageVIew curveImage6;

  public final CurveImageVIew curveImage7;

  public final CurveImageVIew curveImage8;

  public final CurveImageVIew curveImage9;

  public final CurveImageVIew curveImage10;

  public final CurveImageVIew curveImage11;

  public final CurveImageVIew curveImage12;

  public final CurveImageVIew curveImage13;

  public final CurveImageVIew curveImage14;

  public final CurveImageVIew curveImage15;

  public final CurveImageVIew curveImage16;

  public final CurveImageVIew curveImage17;

  public final CurveImageVIew curveImage18;

  public final CurveImageVIew curveImage19;

  public final CurveImageVIew curveImage20;

  public final CurveImageVIew curveImage21;

  /**
   * Bound to split_progressView. progressView2 is a separate ProgressView bound from
   * split_progressView2 and passed last. Because the two share a type, swapping their arguments
   * would still compile.
   */
  public final ProgressView progressView;

  /**
   * Bound to split_share. It is the only AppImageButton here; backButton, image2 and image3 are
   * all AppImageView.
   */
  public final AppImageButton shareButton;

  /**
   * Headings come from split_head_* ids but in their own order. headingPanel1 to headingPanel9 are
   * A, AR, B, BR, C, DL, DR, EL and ER, then 10 is ELA and 11 is ERA. A heading and a box with the
   * same number therefore need not share a letter code; pair them by id, not by number.
   */
  public final BoxHeadingLayout headingPanel1;

  /**
   * Bound to split_head_ELA, while panel10 is split_box_FL. By id, the box for this heading is
   * smallPanel1.
   */
  public final BoxHeadingLayout headingPanel10;

  /**
   * Bound to split_head_ERA, which pairs by id with smallPanel2, not with panel11.
   */
  public final BoxHeadingLayout headingPanel11;

  /**
   * Bound to split_head_FL, the heading for panel10 by id. headingPanel12 to headingPanel15 run
   * FL, FR, FLA and FRA.
   */
  public final BoxHeadingLayout headingPanel12;

  public final BoxHeadingLayout headingPanel13;

  public final BoxHeadingLayout headingPanel14;

  public final BoxHeadingLayout headingPanel15;

  /**
   * headingPanel16 to headingPanel19 run GL, GR, GLA and GRA, matching panel12, panel13,
   * smallPanel5 and smallPanel6 by id.
   */
  public final BoxHeadingLayout headingPanel16;

  public final BoxHeadingLayout headingPanel17;

  public final BoxHeadingLayout headingPanel18;

  public final BoxHeadingLayout headingPanel19;

  public final BoxHeadingLayout headingPanel2;

  /**
   * headingPanel20 to headingPanel27 run KL, KR, L, LL, LR, M, ML and N. From here each heading
   * pairs by id with panel14, panel15, panel16, smallPanel7, smallPanel8, panel17, smallPanel9 and
   * taxPanel in turn.
   */
  public final BoxHeadingLayout headingPanel20;

  public final BoxHeadingLayout headingPanel21;

  public final BoxHeadingLayout headingPanel22;

  public final BoxHeadingLayout headingPanel23;

  public final BoxHeadingLayout headingPanel24;

  public final BoxHeadingLayout headingPanel25;

  public final BoxHeadingLayout headingPanel26;

  public final BoxHeadingLayout headingPanel27;

  public final BoxHeadingLayout headingPanel3;

  public final BoxHeadingLayout headingPanel4;

  public final BoxHeadingLayout headingPanel5;

  public final BoxHeadingLayout headingPanel6;

  public final BoxHeadingLayout headingPanel7;

  public final BoxHeadingLayout headingPanel8;

  public final BoxHeadingLayout headingPanel9;

  /**
   * Sits between the heading panels and backButton in the constructor's parameter list.
   */
  public final ConstraintLayout contentLayout;

  /**
   * Bound to split_back and typed AppImageView, not AppImageButton like shareButton. The view
   * under that id must be an AppImageView, or bind throws.
   */
  public final AppImageView backButton;

  /**
   * Bound to split_image2. There is no image1 field; image numbers follow the split_image ids.
   */
  public final AppImageView image2;

  /**
   * Separators 1 to 61 are plain View fields, each bound to the split_separator id with the same
   * number. Because they are typed View, any view class under those ids is accepted, so bind
   * cannot fail a cast on them.
   */
  public final View separator1;

  /**
   * Declared right after separator1 because the separator fields are in name order, yet passed
   * tenth. The constructor and bind keep numeric order from 1 to 61.
   */
  public final View separator10;

  public final View separator11;

  public final View separator12;

  public final View separator13;

  public final View separator14;

  public final View separator15;

  public final View separator16;

  public final View separator17;

  public final View separator18;

  public final View separator19;

  public final View separator2;

  public final View separator20;

  public final View separator21;

  public final View separator22;

  public final View separator23;

  public final View separator24;

  public final View separator25;

  public final View separator26;

  public final View separator27;

  public final View separator28;

  public final View separator29;

  public final View separator3;

  public final View separator30;

  public final View separator31;

  public final View separator32;

  public final View separator33;

  public final View separator34;

  public final View separator35;

  public final View separator36;

  public final View separator37;

  public final View separator38;

  public final View separator39;

  public final View separator4;

  public final View separator40;

  public final View separator41;

  public final View separator42;

  public final View separator43;

  public final View separator44;

  public final View separator45;

  public final View separator46;

  public final View separator47;

  public final View separator48;

  public final View separator49;

  public final View separator5;

  public final View separator50;

  public final View separator51;

  public final View separator52;

  public final View separator53;

  public final View separator54;

  public final View separator55;

  public final View separator56;

  public final View separator57;

  public final View separator58;

  public final View separator59;

  public final View separator6;

  public final View separator60;

  public final View separator61;

  public final View separator7;

  public final View separator8;

  public final View separator9;

  /**
   * Declared and passed after all separators, apart from backButton and image2.
   */
  public final AppImageView image3;

  /**
   * Bound to split_seekBar as the second-to-last argument. It is the only VerticalSeekBar field.
   */
  public final VerticalSeekBar seekBar;

  /**
   * The last constructor parameter and the last lookup in bind. A view added after it needs both
   * lists extended at the same position.
   */
  public final ProgressView progressView2;

  /**
   * Takes 175 view references in a fixed order: root, 27 boxes, 30 circle labels, 21 curve images,
   * progressView, shareButton, 27 headings, contentLayout, backButton, image2, 61 separators,
   * image3, seekBar and progressView2. With the implicit this, that is 176 of the JVM's 255
   * parameter slots. No argument is checked, so a null from a failed lookup is stored as it is.
   */
  public TaxSplitBinding(ConstraintLayout rootLayout, BoxLayout panel1,
      BoxLayout panel2, BoxLayout panel3, BoxLayout panel4, BoxLayout panel5,
      BoxLayout panel6, BoxLayout panel7, BoxLayout panel8,
      SmallBoxLayout smallPanel1, BoxLayout panel9, SmallBoxLayout smallPanel2,
      BoxLayout panel10, SmallBoxLayout smallPanel3, BoxLayout panel11,
      SmallBoxLayout smallPanel4, BoxLayout panel12,
      SmallBoxLayout smallPanel5, BoxLayout panel13, SmallBoxLayout smallPanel6,
      BoxLayout panel14, BoxLayout panel15, BoxLayout panel16,
      SmallBoxLayout smallPanel7, SmallBoxLayout smallPanel8,
      BoxLayout panel17, SmallBoxLayout smallPanel9, TaxBoxLayout taxPanel,
      CircleTextView circleLabel1, CircleTextView circleLabel2,
      CircleTextView circleLabel3, CircleTextView circleLabel4,
      CircleTextView circleLabel5, CircleTextView circleLabel6,
      CircleTextView circleLabel7, CircleTextView circleLabel8,
      CircleTextView circleLabel9, CircleTextView circleLabel10,
      CircleTextView circleLabel11, CircleTextView circleLabel12,
      CircleTextView circleLabel13, CircleTextView circleLabel14,
      CircleTextView circleLabel15, CircleTextView circleLabel16,
      CircleTextView circleLabel17, CircleTextView circleLabel18,
      CircleTextView circleLabel19, CircleTextView circleLabel20,
      CircleTextView circleLabel21, CircleTextView circleLabel22,
      CircleTextView circleLabel23, CircleTextView circleLabel24,
      CircleTextView circleLabel25, CircleTextView circleLabel26,
      CircleTextView circleLabel27, CircleTextView circleLabel28,
      CircleTextView circleLabel29, CircleTextView circleLabel30,
      CurveImageVIew curveImage1, CurveImageVIew curveImage2,
      CurveImageVIew curveImage3, CurveImageVIew curveImage4,
      CurveImageVIew curveImage5, CurveImageVIew curveImage6,
      CurveImageVIew curveImage7, CurveImageVIew curveImage8,
      CurveImageVIew curveImage9, CurveImageVIew curveImage10,
      CurveImageVIew curveImage11, CurveImageVIew curveImage12,
      CurveImageVIew curveImage13, CurveImageVIew curveImage14,
      CurveImageVIew curveImage15, CurveImageVIew curveImage16,
      CurveImageVIew curveImage17, CurveImageVIew curveImage18,
      CurveImageVIew curveImage19, CurveImageVIew curveImage20,
      CurveImageVIew curveImage21, ProgressView progressView,
      AppImageButton shareButton, BoxHeadingLayout headingPanel1,
      BoxHeadingLayout headingPanel2, BoxHeadingLayout headingPanel3,
      BoxHeadingLayout headingPanel4, BoxHeadingLayout headingPanel5,
      BoxHeadingLayout headingPanel6, BoxHeadingLayout headingPanel7,
      BoxHeadingLayout headingPanel8, BoxHeadingLayout headingPanel9,
      BoxHeadingLayout headingPanel10, BoxHeadingLayout headingPanel11,
      BoxHeadingLayout headingPanel12, BoxHeadingLayout headingPanel13,
      BoxHeadingLayout headingPanel14, BoxHeadingLayout headingPanel15,
      BoxHeadingLayout headingPanel16, BoxHeadingLayout headingPanel17,
      BoxHeadingLayout headingPanel18, BoxHeadingLayout headingPanel19,
      BoxHeadingLayout headingPanel20, BoxHeadingLayout headingPanel21,
      BoxHeadingLayout headingPanel22, BoxHeadingLayout headingPanel23,
      BoxHeadingLayout headingPanel24, BoxHeadingLayout headingPanel25,
      BoxHeadingLayout headingPanel26, BoxHeadingLayout headingPanel27,
      ConstraintLayout contentLayout, AppImageView backButton, AppImageView image2,
      View separator1, View separator2, View separator3, View separator4,
      View separator5, View separator6, View separator7, View separator8,
      View separator9, View separator10, View separator11, View separator12,
      View separator13, View separator14, View separator15, View separator16,
      View separator17, View separator18, View separator19, View separator20,
      View separator21, View separator22, View separator23, View separator24,
      View separator25, View separator26, View separator27, View separator28,
      View separator29, View separator30, View separator31, View separator32,
      View separator33, View separator34, View separator35, View separator36,
      View separator37, View separator38, View separator39, View separator40,
      View separator41, View separator42, View separator43, View separator44,
      View separator45, View separator46, View separator47, View separator48,
      View separator49, View separator50, View separator51, View separator52,
      View separator53, View separator54, View separator55, View separator56,
      View separator57, View separator58, View separator59, View separator60,
      View separator61, AppImageView image3, VerticalSeekBar seekBar,
      ProgressView progressView2) {
    // Assignments follow parameter order, not field declaration order. Each field is final, so
    // this is its only write.
    this.rootLayout = rootLayout;
    this.panel1 = panel1;
    this.panel2 = panel2;
    this.panel3 = panel3;
    this.panel4 = panel4;
    this.panel5 = panel5;
    this.panel6 = panel6;
    this.panel7 = panel7;
    this.panel8 = panel8;
    // smallPanel1 is set between panel8 and panel9, mirroring the interleaved box arguments.
    this.smallPanel1 = smallPanel1;
    this.panel9 = panel9;
    this.smallPanel2 = smallPanel2;
    this.panel10 = panel10;
    this.smallPanel3 = smallPanel3;
    this.panel11 = panel11;
    this.smallPanel4 = smallPanel4;
    this.panel12 = panel12;
    this.smallPanel5 = smallPanel5;
    this.panel13 = panel13;
    this.smallPanel6 = smallPanel6;
    this.panel14 = panel14;
    this.panel15 = panel15;
    this.panel16 = panel16;
    this.smallPanel7 = smallPanel7;
    this.smallPanel8 = smallPanel8;
    this.panel17 = panel17;
    this.smallPanel9 = smallPanel9;
    this.taxPanel = taxPanel;
    // Circle labels are stored in numeric order, one to one with their split_circleLabel ids.
    this.circleLabel1 = circleLabel1;
    this.circleLabel2 = circleLabel2;
    this.circleLabel3 = circleLabel3;
    this.circleLabel4 = circleLabel4;
    this.circleLabel5 = circleLabel5;
    this.circleLabel6 = circleLabel6;
    this.circleLabel7 = circleLabel7;
    this.circleLabel8 = circleLabel8;
    this.circleLabel9 = circleLabel9;
    this.circleLabel10 = circleLabel10;
    this.circleLabel11 = circleLabel11;
    this.circleLabel12 = circleLabel12;
    this.circleLabel13 = circleLabel13;
    this.circleLabel14 = circleLabel14;
    this.circleLabel15 = circleLabel15;
    this.circleLabel16 = circleLabel16;
    this.circleLabel17 = circleLabel17;
    this.circleLabel18 = circleLabel18;
    this.circleLabel19 = circleLabel19;
    this.circleLabel20 = circleLabel20;
    this.circleLabel21 = circleLabel21;
    this.circleLabel22 = circleLabel22;
    this.circleLabel23 = circleLabel23;
    this.circleLabel24 = circleLabel24;
    this.circleLabel25 = circleLabel25;
    this.circleLabel26 = circleLabel26;
    this.circleLabel27 = circleLabel27;
    this.circleLabel28 = circleLabel28;
    this.circleLabel29 = circleLabel29;
    this.circleLabel30 = circleLabel30;
    // curveImage1 to curveImage21 follow in the same numeric order as bind's split_curveImage
    // lookups.
    this.curveImage1 = curveImage1;
    this.curveImage2 = curveImage2;
    this.curveImage3 = curveImage3;
    this.curveImage4 = curveImage4;
    this.curveImage5 = curveImage5;
    this.curveImage6 = curveImage6;
    this.curveImage7 = curveImage7;
    this.curveImage8 = curveImage8;
    this.curveImage9 = curveImage9;
    this.curveImage10 = curveImage10;
    this.curveImage11 = curveImage11;
    this.curveImage12 = curveImage12;
    this.curveImage13 = curveImage13;
    this.curveImage14 = curveImage14;
    this.curveImage15 = curveImage15;
    this.curveImage16 = curveImage16;
    this.curveImage17 = curveImage17;
    this.curveImage18 = curveImage18;
    this.curveImage19 = curveImage19;
    this.curveImage20 = curveImage20;
    this.curveImage21 = curveImage21;
    // progressView and shareButton sit between the curve images and the heading panels.
    this.progressView = progressView;
    this.shareButton = shareButton;
    // Headings are stored 1 to 27 in parameter order. The id each one holds comes from bind's
    // list, where ELA and ERA come after ER.
    this.headingPanel1 = headingPanel1;
    this.headingPanel2 = headingPanel2;
    this.headingPanel3 = headingPanel3;
    this.headingPanel4 = headingPanel4;
    this.headingPanel5 = headingPanel5;
    this.headingPanel6 = headingPanel6;
    this.headingPanel7 = headingPanel7;
    this.headingPanel8 = headingPanel8;
    this.headingPanel9 = headingPanel9;
    this.headingPanel10 = headingPanel10;
    this.headingPanel11 = headingPanel11;
    this.headingPanel12 = headingPanel12;
    this.headingPanel13 = headingPanel13;
    this.headingPanel14 = headingPanel14;
    this.headingPanel15 = headingPanel15;
    this.headingPanel16 = headingPanel16;
    this.headingPanel17 = headingPanel17;
    this.headingPanel18 = headingPanel18;
    this.headingPanel19 = headingPanel19;
    this.headingPanel20 = headingPanel20;
    this.headingPanel21 = headingPanel21;
    this.headingPanel22 = headingPanel22;
    this.headingPanel23 = headingPanel23;
    this.headingPanel24 = headingPanel24;
    this.headingPanel25 = headingPanel25;
    this.headingPanel26 = headingPanel26;
    this.headingPanel27 = headingPanel27;
    // backButton and image2 follow contentLayout; the three come from split_content, split_back
    // and split_image2.
    this.contentLayout = contentLayout;
    this.backButton = backButton;
    this.image2 = image2;
    // Separators are assigned 1 to 61 in numeric order, even though their fields are declared in
    // name order.
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.separator6 = separator6;
    this.separator7 = separator7;
    this.separator8 = separator8;
    this.separator9 = separator9;
    this.separator10 = separator10;
    this.separator11 = separator11;
    this.separator12 = separator12;
    this.separator13 = separator13;
    this.separator14 = separator14;
    this.separator15 = separator15;
    this.separator16 = separator16;
    this.separator17 = separator17;
    this.separator18 = separator18;
    this.separator19 = separator19;
    this.separator20 = separator20;
    this.separator21 = separator21;
    this.separator22 = separator22;
    this.separator23 = separator23;
    this.separator24 = separator24;
    this.separator25 = separator25;
    this.separator26 = separator26;
    this.separator27 = separator27;
    this.separator28 = separator28;
    this.separator29 = separator29;
    this.separator30 = separator30;
    this.separator31 = separator31;
    this.separator32 = separator32;
    this.separator33 = separator33;
    this.separator34 = separator34;
    this.separator35 = separator35;
    this.separator36 = separator36;
    this.separator37 = separator37;
    this.separator38 = separator38;
    this.separator39 = separator39;
    this.separator40 = separator40;
    this.separator41 = separator41;
    this.separator42 = separator42;
    this.separator43 = separator43;
    this.separator44 = separator44;
    this.separator45 = separator45;
    this.separator46 = separator46;
    this.separator47 = separator47;
    this.separator48 = separator48;
    this.separator49 = separator49;
    this.separator50 = separator50;
    this.separator51 = separator51;
    this.separator52 = separator52;
    this.separator53 = separator53;
    this.separator54 = separator54;
    this.separator55 = separator55;
    this.separator56 = separator56;
    this.separator57 = separator57;
    this.separator58 = separator58;
    this.separator59 = separator59;
    this.separator60 = separator60;
    this.separator61 = separator61;
    // The last three arguments land in image3, seekBar and progressView2, in that order.
    this.image3 = image3;
    this.seekBar = seekBar;
    this.progressView2 = progressView2;
  }
  /** Inflates the split screen's layout (activity_split_old_regime) and binds its views. */
  public static TaxSplitBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with attachToRoot false, so the tree is not added anywhere and its top
    // view's XML layout params are not resolved against a parent. bind then receives the layout's
    // top view, which must be a ConstraintLayout.
    return bind(inflater.inflate(R.layout.activity_split_old_regime, null, false));
  }

  /**
   * Looks up every id under root with findViewById, whose generic return type is inferred from the
   * constructor parameter at the same position. A missing id yields null, which is stored without
   * complaint, while a view of the wrong class throws ClassCastException here. Swapping two ids
   * that feed parameters of the same type, such as two BoxLayout panels or two separators, still
   * compiles and silently binds the wrong views.
   */
  public static TaxSplitBinding bind(View root) {
    // root is cast directly, and arguments are evaluated left to right. So a root that is not a
    // ConstraintLayout throws ClassCastException before any lookup runs.
    return new TaxSplitBinding((ConstraintLayout) root,
                root.findViewById(R.id.split_box_A),
                root.findViewById(R.id.split_box_AR),
                root.findViewById(R.id.split_box_B),
                root.findViewById(R.id.split_box_BR),
                root.findViewById(R.id.split_box_C),
                root.findViewById(R.id.split_box_DL),
                root.findViewById(R.id.split_box_DR),
                root.findViewById(R.id.split_box_EL),
                root.findViewById(R.id.split_box_ELA),
                root.findViewById(R.id.split_box_ER),
                root.findViewById(R.id.split_box_ERA),
                root.findViewById(R.id.split_box_FL),
                root.findViewById(R.id.split_box_FLA),
                root.findViewById(R.id.split_box_FR),
                root.findViewById(R.id.split_box_FRA),
                root.findViewById(R.id.split_box_GL),
                root.findViewById(R.id.split_box_GLA),
                root.findViewById(R.id.split_box_GR),
                root.findViewById(R.id.split_box_GRA),
                root.findViewById(R.id.split_box_KL),
                root.findViewById(R.id.split_box_KR),
                root.findViewById(R.id.split_box_L),
                root.findViewById(R.id.split_box_LL),
                root.findViewById(R.id.split_box_LR),
                root.findViewById(R.id.split_box_M),
                root.findViewById(R.id.split_box_ML),
                root.findViewById(R.id.split_box_N),
                root.findViewById(R.id.split_circleLabel1),
                root.findViewById(R.id.split_circleLabel2),
                root.findViewById(R.id.split_circleLabel3),
                root.findViewById(R.id.split_circleLabel4),
                root.findViewById(R.id.split_circleLabel5),
                root.findViewById(R.id.split_circleLabel6),
                root.findViewById(R.id.split_circleLabel7),
                root.findViewById(R.id.split_circleLabel8),
                root.findViewById(R.id.split_circleLabel9),
                root.findViewById(R.id.split_circleLabel10),
                root.findViewById(R.id.split_circleLabel11),
                root.findViewById(R.id.split_circleLabel12),
                root.findViewById(R.id.split_circleLabel13),
                root.findViewById(R.id.split_circleLabel14),
                root.findViewById(R.id.split_circleLabel15),
                root.findViewById(R.id.split_circleLabel16),
                root.findViewById(R.id.split_circleLabel17),
                root.findViewById(R.id.split_circleLabel18),
                root.findViewById(R.id.split_circleLabel19),
                root.findViewById(R.id.split_circleLabel20),
                root.findViewById(R.id.split_circleLabel21),
                root.findViewById(R.id.split_circleLabel22),
                root.findViewById(R.id.split_circleLabel23),
                root.findViewById(R.id.split_circleLabel24),
                root.findViewById(R.id.split_circleLabel25),
                root.findViewById(R.id.split_circleLabel26),
                root.findViewById(R.id.split_circleLabel27),
                root.findViewById(R.id.split_circleLabel28),
                root.findViewById(R.id.split_circleLabel29),
                root.findViewById(R.id.split_circleLabel30),
                root.findViewById(R.id.split_curveImage1),
                root.findViewById(R.id.split_curveImage2),
                root.findViewById(R.id.split_curveImage3),
                root.findViewById(R.id.split_curveImage4),
                root.findViewById(R.id.split_curveImage5),
                root.findViewById(R.id.split_curveImage6),
                root.findViewById(R.id.split_curveImage7),
                root.findViewById(R.id.split_curveImage8),
                root.findViewById(R.id.split_curveImage9),
                root.findViewById(R.id.split_curveImage10),
                root.findViewById(R.id.split_curveImage11),
                root.findViewById(R.id.split_curveImage12),
                root.findViewById(R.id.split_curveImage13),
                root.findViewById(R.id.split_curveImage14),
                root.findViewById(R.id.split_curveImage15),
                root.findViewById(R.id.split_curveImage16),
                root.findViewById(R.id.split_curveImage17),
                root.findViewById(R.id.split_curveImage18),
                root.findViewById(R.id.split_curveImage19),
                root.findViewById(R.id.split_curveImage20),
                root.findViewById(R.id.split_curveImage21),
                root.findViewById(R.id.split_progressView),
                root.findViewById(R.id.split_share),
                root.findViewById(R.id.split_head_A),
                root.findViewById(R.id.split_head_AR),
                root.findViewById(R.id.split_head_B),
                root.findViewById(R.id.split_head_BR),
                root.findViewById(R.id.split_head_C),
                root.findViewById(R.id.split_head_DL),
                root.findViewById(R.id.split_head_DR),
                root.findViewById(R.id.split_head_EL),
                root.findViewById(R.id.split_head_ER),
                root.findViewById(R.id.split_head_ELA),
                root.findViewById(R.id.split_head_ERA),
                root.findViewById(R.id.split_head_FL),
                root.findViewById(R.id.split_head_FR),
                root.findViewById(R.id.split_head_FLA),
                root.findViewById(R.id.split_head_FRA),
                root.findViewById(R.id.split_head_GL),
                root.findViewById(R.id.split_head_GR),
                root.findViewById(R.id.split_head_GLA),
                root.findViewById(R.id.split_head_GRA),
                root.findViewById(R.id.split_head_KL),
                root.findViewById(R.id.split_head_KR),
                root.findViewById(R.id.split_head_L),
                root.findViewById(R.id.split_head_LL),
                root.findViewById(R.id.split_head_LR),
                root.findViewById(R.id.split_head_M),
                root.findViewById(R.id.split_head_ML),
                root.findViewById(R.id.split_head_N),
                root.findViewById(R.id.split_content),
                root.findViewById(R.id.split_back),
                root.findViewById(R.id.split_image2),
                root.findViewById(R.id.split_separator1),
                root.findViewById(R.id.split_separator2),
                root.findViewById(R.id.split_separator3),
                root.findViewById(R.id.split_separator4),
                root.findViewById(R.id.split_separator5),
                root.findViewById(R.id.split_separator6),
                root.findViewById(R.id.split_separator7),
                root.findViewById(R.id.split_separator8),
                root.findViewById(R.id.split_separator9),
                root.findViewById(R.id.split_separator10),
                root.findViewById(R.id.split_separator11),
                root.findViewById(R.id.split_separator12),
                root.findViewById(R.id.split_separator13),
                root.findViewById(R.id.split_separator14),
                root.findViewById(R.id.split_separator15),
                root.findViewById(R.id.split_separator16),
                root.findViewById(R.id.split_separator17),
                root.findViewById(R.id.split_separator18),
                root.findViewById(R.id.split_separator19),
                root.findViewById(R.id.split_separator20),
                root.findViewById(R.id.split_separator21),
                root.findViewById(R.id.split_separator22),
                root.findViewById(R.id.split_separator23),
                root.findViewById(R.id.split_separator24),
                root.findViewById(R.id.split_separator25),
                root.findViewById(R.id.split_separator26),
                root.findViewById(R.id.split_separator27),
                root.findViewById(R.id.split_separator28),
                root.findViewById(R.id.split_separator29),
                root.findViewById(R.id.split_separator30),
                root.findViewById(R.id.split_separator31),
                root.findViewById(R.id.split_separator32),
                root.findViewById(R.id.split_separator33),
                root.findViewById(R.id.split_separator34),
                root.findViewById(R.id.split_separator35),
                root.findViewById(R.id.split_separator36),
                root.findViewById(R.id.split_separator37),
                root.findViewById(R.id.split_separator38),
                root.findViewById(R.id.split_separator39),
                root.findViewById(R.id.split_separator40),
                root.findViewById(R.id.split_separator41),
                root.findViewById(R.id.split_separator42),
                root.findViewById(R.id.split_separator43),
                root.findViewById(R.id.split_separator44),
                root.findViewById(R.id.split_separator45),
                root.findViewById(R.id.split_separator46),
                root.findViewById(R.id.split_separator47),
                root.findViewById(R.id.split_separator48),
                root.findViewById(R.id.split_separator49),
                root.findViewById(R.id.split_separator50),
                root.findViewById(R.id.split_separator51),
                root.findViewById(R.id.split_separator52),
                root.findViewById(R.id.split_separator53),
                root.findViewById(R.id.split_separator54),
                root.findViewById(R.id.split_separator55),
                root.findViewById(R.id.split_separator56),
                root.findViewById(R.id.split_separator57),
                root.findViewById(R.id.split_separator58),
                root.findViewById(R.id.split_separator59),
                root.findViewById(R.id.split_separator60),
                root.findViewById(R.id.split_separator61),
                root.findViewById(R.id.split_image3),
                root.findViewById(R.id.split_seekBar),
                root.findViewById(R.id.split_progressView2));
  }
}
