/*
 * Collects the views of the activity_split_new_regime layout into one object of typed, public
 * final fields, so screen code can reach each view directly instead of searching the tree by id
 * each time. inflate turns the layout resource into a view tree with no parent and passes its root
 * to bind. bind casts that root to ConstraintLayout, runs 201 findViewById lookups, and hands all
 * 202 results to the constructor in one fixed positional order. The constructor only copies each
 * argument into its field, so the class keeps no other state and runs no logic after construction.
 * The pairing of each layout id with its field lives in bind's argument order together with the
 * constructor's parameter list, and a change to the layout must be mirrored in both.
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
 * Both inflate and bind end in the public constructor, which any caller can also use directly with
 * views it already holds. Nothing here validates the views, so whatever is passed, including null,
 * is exactly what the fields expose.
 */
public final class TaxSplitViews {

    /**
     * Holds the very view bind was given, cast rather than looked up. The cast is the first
     * argument evaluated, so a root of another class fails with ClassCastException before any
     * lookup runs. A null root passes the cast but throws NullPointerException at the first
     * findViewById call.
     */
    public final ConstraintLayout rootLayout;

    /**
     * bind fills these six from split_box_A, split_box_BR, split_box_C, split_box_DL, split_box_DR
     * and split_box_EL, in that order. Each lookup's result is cast to the parameter type, so a
     * view of another class under one of these ids makes bind throw ClassCastException, while a
     * missing id leaves the field null.
     */
    public final BoxLayout box1, box2, box3, box4, box5, box6;

    /**
     * From here BoxLayout and SmallBoxLayout fields alternate. The ids split_box_ELA, ERA, FLA,
     * FRA, GLA, GRA, HLA, ILA and JLA land in smallBox1 to smallBox9 in that order, starting with
     * ELA here.
     */
    public final SmallBoxLayout smallBox1;
    /**
     * box7 is split_box_ER, so box numbers skip the small boxes: ER is the seventh BoxLayout id,
     * though it is the eighth box id that bind looks up.
     */
    public final BoxLayout box7;
    /**
     * smallBox2 is split_box_ERA.
     */
    public final SmallBoxLayout smallBox2;

    /**
     * box8 and box9 take split_box_FL and split_box_FR, with smallBox3 and smallBox4 taking
     * split_box_FLA and split_box_FRA right after each. The same pairing of a BoxLayout id with
     * its A-suffixed SmallBoxLayout id continues below.
     */
    public final BoxLayout box8;
    public final SmallBoxLayout smallBox3;
    public final BoxLayout box9;
    public final SmallBoxLayout smallBox4;

    /**
     * box10 is split_box_GL and smallBox5 is split_box_GLA.
     */
    public final BoxLayout box10;
    public final SmallBoxLayout smallBox5;

    /**
     * box11 is split_box_GR and smallBox6 is split_box_GRA.
     */
    public final BoxLayout box11;
    public final SmallBoxLayout smallBox6;

    public final BoxLayout box12;
    public final SmallBoxLayout smallBox7;

    /**
     * box13 is split_box_IL and smallBox8 is split_box_ILA.
     */
    public final BoxLayout box13;
    public final SmallBoxLayout smallBox8;

    /**
     * box14 and smallBox9 take split_box_JL and split_box_JLA, and box15 takes split_box_KL. The K
     * ids have no small box, so box15 and box16 sit side by side in the argument list.
     */
    public final BoxLayout box14;
    public final SmallBoxLayout smallBox9;
    public final BoxLayout box15;

    /**
     * box16 is split_box_KR.
     */
    public final BoxLayout box16;

    /**
     * box17 is split_box_L and smallBox10 is split_box_LL.
     */
    public final BoxLayout box17;
    public final SmallBoxLayout smallBox10;

    /**
     * box18 is split_box_M and smallBox11 is split_box_ML.
     */
    public final BoxLayout box18;
    public final SmallBoxLayout smallBox11;

    /**
     * taxBox is split_box_N, the thirtieth and last box id. It is the only TaxBoxLayout, so that
     * id must name a view of that class or bind throws ClassCastException.
     */
    public final TaxBoxLayout taxBox;

    /**
     * bind fills circleLabel1 to circleLabel33 from split_circleLabel1 to split_circleLabel33,
     * number for number. All of them share one type, so swapping two of their lookups in bind
     * would still compile and quietly exchange the labels.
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
    public final CircleTextView circleLabel31;
    public final CircleTextView circleLabel32;
    public final CircleTextView circleLabel33;

    /**
     * curveImage1 to curveImage24 come from split_curveImage1 to split_curveImage24 with matching
     * numbers. They share a type, so as with the labels, a swap of two lookups in bind would still
     * compile.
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
    public final CurveImageVIew curveImage22;
    public final CurveImageVIew curveImage23;
    public final CurveImageVIew curveImage24;

    /**
     * progressBar1 is split_progressBar1. It shares its type with progressBar2, so only the
     * argument position in bind tells the two apart.
     */
    public final ProgressView progressBar1;
    /**
     * backButton is split_back and is the only AppImageButton field, so that id must name an
     * AppImageButton or a subclass of it.
     */
    public final AppImageButton backButton;

    /**
     * bind fills the thirty heading fields from split_head_ ids. headingBox1 to headingBox6 use
     * the same suffixes as box1 to box6: A, BR, C, DL, DR and EL.
     */
    public final BoxHeadingLayout headingBox1, headingBox2, headingBox3, headingBox4, headingBox5, headingBox6, headingBox7;
    /**
     * From headingBox7 on, heading order differs from box order: headingBox7 to headingBox14 take
     * the suffixes ER, ELA, ERA, FL, FR, FLA, FRA and GL. To pair a heading with its box, match
     * the suffix, not the number; for example, split_box_FR is box9 but split_head_FR is
     * headingBox11.
     */
    public final BoxHeadingLayout headingBox8, headingBox9, headingBox10, headingBox11, headingBox12, headingBox13, headingBox14;
    /**
     * headingBox15 to headingBox21 take the suffixes GR, GLA, GRA, HL, HLA, IL and ILA. For
     * example, split_box_GRA is smallBox6 while split_head_GRA is headingBox17.
     */
    public final BoxHeadingLayout headingBox15, headingBox16, headingBox17, headingBox18, headingBox19, headingBox20, headingBox21;
    /**
     * headingBox22 to headingBox28 take the suffixes JL, JLA, KL, KR, L, LL and M.
     */
    public final BoxHeadingLayout headingBox22, headingBox23, headingBox24, headingBox25, headingBox26, headingBox27, headingBox28;
    /**
     * headingBox29 and headingBox30 take ML and N. Each of the thirty split_box_ suffixes
     * therefore has a split_head_ lookup with the same suffix, and thirty matches 18 boxes plus 11
     * small boxes plus the one tax box.
     */
    public final BoxHeadingLayout headingBox29, headingBox30;

    /**
     * contentLayout is split_content, a ConstraintLayout found by lookup under the root. It is
     * separate from rootLayout, which is the root itself.
     */
    public final ConstraintLayout contentLayout;
    /**
     * shareButton, looked up from split_share, is typed AppImageView rather than AppImageButton,
     * so callers get the AppImageView API for it.
     */
    public final AppImageView shareButton;
    /**
     * imageView2 is split_imageView2. It shares its type with shareButton, so only their order in
     * bind keeps split_share and split_imageView2 apart.
     */
    public final AppImageView imageView2;

    /**
     * bind fills dividerView1 to dividerView76 from split_dividerView1 to split_dividerView76 with
     * matching numbers. As plain View fields their lookups need no narrowing cast, so any view
     * class under these ids is accepted, and an absent id shows only as a null field.
     */
    public final View dividerView1;
    public final View dividerView2;
    public final View dividerView3;
    public final View dividerView4;
    public final View dividerView5;
    public final View dividerView6;
    public final View dividerView7;
    public final View dividerView8;
    public final View dividerView9;
    public final View dividerView10;
    public final View dividerView11;
    public final View dividerView12;
    public final View dividerView13;
    public final View dividerView14;
    public final View dividerView15;
    public final View dividerView16;
    public final View dividerView17;
    public final View dividerView18;
    public final View dividerView19;
    public final View dividerView20;
    public final View dividerView21;
    public final View dividerView22;
    public final View dividerView23;
    public final View dividerView24;
    public final View dividerView25;
    public final View dividerView26;
    public final View dividerView27;
    public final View dividerView28;
    public final View dividerView29;
    public final View dividerView30;
    public final View dividerView31;
    public final View dividerView32;
    public final View dividerView33;
    public final View dividerView34;
    public final View dividerView35;
    public final View dividerView36;
    public final View dividerView37;
    public final View dividerView38;
    public final View dividerView39;
    public final View dividerView40;
    public final View dividerView41;
    public final View dividerView42;
    public final View dividerView43;
    public final View dividerView44;
    public final View dividerView45;
    public final View dividerView46;
    public final View dividerView47;
    public final View dividerView48;
    public final View dividerView49;
    public final View dividerView50;
    public final View dividerView51;
    public final View dividerView52;
    public final View dividerView53;
    public final View dividerView54;
    public final View dividerView55;
    public final View dividerView56;
    public final View dividerView57;
    public final View dividerView58;
    public final View dividerView59;
    public final View dividerView60;
    public final View dividerView61;
    public final View dividerView62;
    public final View dividerView63;
    public final View dividerView64;
    public final View dividerView65;
    public final View dividerView66;
    public final View dividerView67;
    public final View dividerView68;
    public final View dividerView69;
    public final View dividerView70;
    public final View dividerView71;
    public final View dividerView72;
    public final View dividerView73;
    public final View dividerView74;
    public final View dividerView75;
    public final View dividerView76;

    /**
     * imageView3 is separated from shareButton and imageView2 by the 76 dividers, so its argument
     * comes after dividerView76, not beside the other images.
     */
    public final AppImageView imageView3;
    /**
     * verticalSeekBar is split_verticalSeekBar, the only VerticalSeekBar field, so a view of
     * another class under that id fails the cast in bind.
     */
    public final VerticalSeekBar verticalSeekBar;
    /**
     * progressBar2 is split_progressBar2, the last argument bind passes.
     */
    public final ProgressView progressBar2;

    /**
     * Copies each of its 202 arguments into the field of the same name and does nothing else: no
     * lookups, no null checks, no listeners. Its parameter order is the contract bind relies on.
     * Many neighbouring parameters share a type, so an argument moved by one place in bind can
     * still compile and bind a view to the wrong field.
     */
    public TaxSplitViews(
            ConstraintLayout rootLayout,
            BoxLayout box1, BoxLayout box2, BoxLayout box3, BoxLayout box4, BoxLayout box5, BoxLayout box6,
            SmallBoxLayout smallBox1, BoxLayout box7, SmallBoxLayout smallBox2,
            BoxLayout box8, SmallBoxLayout smallBox3, BoxLayout box9, SmallBoxLayout smallBox4,
            BoxLayout box10, SmallBoxLayout smallBox5,
            BoxLayout box11, SmallBoxLayout smallBox6,
            BoxLayout box12, SmallBoxLayout smallBox7,
            BoxLayout box13, SmallBoxLayout smallBox8,
            BoxLayout box14, SmallBoxLayout smallBox9, BoxLayout box15,
            BoxLayout box16,
            BoxLayout box17, SmallBoxLayout smallBox10,
            BoxLayout box18, SmallBoxLayout smallBox11,
            TaxBoxLayout taxBox,
            CircleTextView circleLabel1, CircleTextView circleLabel2, CircleTextView circleLabel3, CircleTextView circleLabel4,
            CircleTextView circleLabel5, CircleTextView circleLabel6, CircleTextView circleLabel7, CircleTextView circleLabel8,
            CircleTextView circleLabel9, CircleTextView circleLabel10, CircleTextView circleLabel11, CircleTextView circleLabel12,
            CircleTextView circleLabel13, CircleTextView circleLabel14, CircleTextView circleLabel15, CircleTextView circleLabel16,
            CircleTextView circleLabel17, CircleTextView circleLabel18, CircleTextView circleLabel19, CircleTextView circleLabel20,
            CircleTextView circleLabel21, CircleTextView circleLabel22, CircleTextView circleLabel23, CircleTextView circleLabel24,
            CircleTextView circleLabel25, CircleTextView circleLabel26, CircleTextView circleLabel27, CircleTextView circleLabel28,
            CircleTextView circleLabel29, CircleTextView circleLabel30, CircleTextView circleLabel31, CircleTextView circleLabel32,
            CircleTextView circleLabel33,
            CurveImageVIew curveImage1, CurveImageVIew curveImage2, CurveImageVIew curveImage3, CurveImageVIew curveImage4,
            CurveImageVIew curveImage5, CurveImageVIew curveImage6, CurveImageVIew curveImage7, CurveImageVIew curveImage8,
            CurveImageVIew curveImage9, CurveImageVIew curveImage10, CurveImageVIew curveImage11, CurveImageVIew curveImage12,
            CurveImageVIew curveImage13, CurveImageVIew curveImage14, CurveImageVIew curveImage15, CurveImageVIew curveImage16,
            CurveImageVIew curveImage17, CurveImageVIew curveImage18, CurveImageVIew curveImage19, CurveImageVIew curveImage20,
            CurveImageVIew curveImage21, CurveImageVIew curveImage22, CurveImageVIew curveImage23, CurveImageVIew curveImage24,
            ProgressView progressBar1,
            AppImageButton backButton,
            BoxHeadingLayout headingBox1, BoxHeadingLayout headingBox2, BoxHeadingLayout headingBox3, BoxHeadingLayout headingBox4,
            BoxHeadingLayout headingBox5, BoxHeadingLayout headingBox6, BoxHeadingLayout headingBox7,
            BoxHeadingLayout headingBox8, BoxHeadingLayout headingBox9, BoxHeadingLayout headingBox10, BoxHeadingLayout headingBox11,
            BoxHeadingLayout headingBox12, BoxHeadingLayout headingBox13, BoxHeadingLayout headingBox14,
            BoxHeadingLayout headingBox15, BoxHeadingLayout headingBox16, BoxHeadingLayout headingBox17, BoxHeadingLayout headingBox18,
            BoxHeadingLayout headingBox19, BoxHeadingLayout headingBox20, BoxHeadingLayout headingBox21,
            BoxHeadingLayout headingBox22, BoxHeadingLayout headingBox23, BoxHeadingLayout headingBox24, BoxHeadingLayout headingBox25,
            BoxHeadingLayout headingBox26, BoxHeadingLayout headingBox27, BoxHeadingLayout headingBox28,
            BoxHeadingLayout headingBox29, BoxHeadingLayout headingBox30,
            ConstraintLayout contentLayout,
            AppImageView shareButton, AppImageView imageView2,
            View dividerView1, View dividerView2, View dividerView3, View dividerView4, View dividerView5,
            View dividerView6, View dividerView7, View dividerView8, View dividerView9, View dividerView10,
            View dividerView11, View dividerView12, View dividerView13, View dividerView14, View dividerView15,
            View dividerView16, View dividerView17, View dividerView18, View dividerView19, View dividerView20,
            View dividerView21, View dividerView22, View dividerView23, View dividerView24, View dividerView25,
            View dividerView26, View dividerView27, View dividerView28, View dividerView29, View dividerView30,
            View dividerView31, View dividerView32, View dividerView33, View dividerView34, View dividerView35,
            View dividerView36, View dividerView37, View dividerView38, View dividerView39, View dividerView40,
            View dividerView41, View dividerView42, View dividerView43, View dividerView44, View dividerView45,
            View dividerView46, View dividerView47, View dividerView48, View dividerView49, View dividerView50,
            View dividerView51, View dividerView52, View dividerView53, View dividerView54, View dividerView55,
            View dividerView56, View dividerView57, View dividerView58, View dividerView59, View dividerView60,
            View dividerView61, View dividerView62, View dividerView63, View dividerView64, View dividerView65,
            View dividerView66, View dividerView67, View dividerView68, View dividerView69, View dividerView70,
            View dividerView71, View dividerView72, View dividerView73, View dividerView74, View dividerView75,
            View dividerView76,
            AppImageView imageView3,
            VerticalSeekBar verticalSeekBar,
            ProgressView progressBar2) {
        // rootLayout keeps the exact view bind received, so after inflate it is the view to attach
        // to a window or parent.
        this.rootLayout = rootLayout;
        // Every field is final, so the compiler rejects this constructor if any assignment below
        // is dropped or repeated. In this class's pattern, a new final field for a new view also
        // needs a new parameter and a new bind argument at the same position.
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
        this.box5 = box5;
        this.box6 = box6;
        this.smallBox1 = smallBox1;
        this.box7 = box7;
        this.smallBox2 = smallBox2;
        this.box8 = box8;
        this.smallBox3 = smallBox3;
        this.box9 = box9;
        this.smallBox4 = smallBox4;
        this.box10 = box10;
        this.smallBox5 = smallBox5;
        this.box11 = box11;
        this.smallBox6 = smallBox6;
        this.box12 = box12;
        this.smallBox7 = smallBox7;
        this.box13 = box13;
        this.smallBox8 = smallBox8;
        this.box14 = box14;
        this.smallBox9 = smallBox9;
        this.box15 = box15;
        this.box16 = box16;
        this.box17 = box17;
        this.smallBox10 = smallBox10;
        this.box18 = box18;
        this.smallBox11 = smallBox11;
        this.taxBox = taxBox;
        // The constructor stores the labels in numeric order. It would accept them in any order,
        // since which view becomes which label is decided only by bind's argument order.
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
        this.circleLabel31 = circleLabel31;
        this.circleLabel32 = circleLabel32;
        this.circleLabel33 = circleLabel33;
        // Counting rootLayout as parameter 1, curveImage1 is parameter 65: 1 root, 30 box-type
        // views and 33 labels come before it. That is also its position in bind's argument list.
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
        this.curveImage22 = curveImage22;
        this.curveImage23 = curveImage23;
        this.curveImage24 = curveImage24;
        // progressBar1 is parameter 89, since 1 root, 30 box-type views, 33 labels and 24 curve
        // images come before it.
        this.progressBar1 = progressBar1;
        this.backButton = backButton;
        // Assignments follow parameter order, so headingBox7 gets whatever bind passed seventh
        // among the heading lookups: split_head_ER, not split_head_ELA.
        this.headingBox1 = headingBox1;
        this.headingBox2 = headingBox2;
        this.headingBox3 = headingBox3;
        this.headingBox4 = headingBox4;
        this.headingBox5 = headingBox5;
        this.headingBox6 = headingBox6;
        this.headingBox7 = headingBox7;
        this.headingBox8 = headingBox8;
        this.headingBox9 = headingBox9;
        this.headingBox10 = headingBox10;
        this.headingBox11 = headingBox11;
        this.headingBox12 = headingBox12;
        this.headingBox13 = headingBox13;
        this.headingBox14 = headingBox14;
        this.headingBox15 = headingBox15;
        this.headingBox16 = headingBox16;
        this.headingBox17 = headingBox17;
        this.headingBox18 = headingBox18;
        this.headingBox19 = headingBox19;
        this.headingBox20 = headingBox20;
        this.headingBox21 = headingBox21;
        this.headingBox22 = headingBox22;
        this.headingBox23 = headingBox23;
        this.headingBox24 = headingBox24;
        this.headingBox25 = headingBox25;
        this.headingBox26 = headingBox26;
        this.headingBox27 = headingBox27;
        this.headingBox28 = headingBox28;
        this.headingBox29 = headingBox29;
        this.headingBox30 = headingBox30;
        // contentLayout is parameter 121, after progressBar1 at 89, backButton at 90 and
        // headingBox1 to headingBox30 at 91 to 120.
        this.contentLayout = contentLayout;
        this.shareButton = shareButton;
        this.imageView2 = imageView2;
        // dividerView1 is parameter 124 and dividerView76 is 199. None of the divider assignments
        // check for null, so a divider id missing from the layout shows up only when code later
        // calls a method on that field.
        this.dividerView1 = dividerView1;
        this.dividerView2 = dividerView2;
        this.dividerView3 = dividerView3;
        this.dividerView4 = dividerView4;
        this.dividerView5 = dividerView5;
        this.dividerView6 = dividerView6;
        this.dividerView7 = dividerView7;
        this.dividerView8 = dividerView8;
        this.dividerView9 = dividerView9;
        this.dividerView10 = dividerView10;
        this.dividerView11 = dividerView11;
        this.dividerView12 = dividerView12;
        this.dividerView13 = dividerView13;
        this.dividerView14 = dividerView14;
        this.dividerView15 = dividerView15;
        this.dividerView16 = dividerView16;
        this.dividerView17 = dividerView17;
        this.dividerView18 = dividerView18;
        this.dividerView19 = dividerView19;
        this.dividerView20 = dividerView20;
        this.dividerView21 = dividerView21;
        this.dividerView22 = dividerView22;
        this.dividerView23 = dividerView23;
        this.dividerView24 = dividerView24;
        this.dividerView25 = dividerView25;
        this.dividerView26 = dividerView26;
        this.dividerView27 = dividerView27;
        this.dividerView28 = dividerView28;
        this.dividerView29 = dividerView29;
        this.dividerView30 = dividerView30;
        this.dividerView31 = dividerView31;
        this.dividerView32 = dividerView32;
        this.dividerView33 = dividerView33;
        this.dividerView34 = dividerView34;
        this.dividerView35 = dividerView35;
        this.dividerView36 = dividerView36;
        this.dividerView37 = dividerView37;
        this.dividerView38 = dividerView38;
        this.dividerView39 = dividerView39;
        this.dividerView40 = dividerView40;
        this.dividerView41 = dividerView41;
        this.dividerView42 = dividerView42;
        this.dividerView43 = dividerView43;
        this.dividerView44 = dividerView44;
        this.dividerView45 = dividerView45;
        this.dividerView46 = dividerView46;
        this.dividerView47 = dividerView47;
        this.dividerView48 = dividerView48;
        this.dividerView49 = dividerView49;
        this.dividerView50 = dividerView50;
        this.dividerView51 = dividerView51;
        this.dividerView52 = dividerView52;
        this.dividerView53 = dividerView53;
        this.dividerView54 = dividerView54;
        this.dividerView55 = dividerView55;
        this.dividerView56 = dividerView56;
        this.dividerView57 = dividerView57;
        this.dividerView58 = dividerView58;
        this.dividerView59 = dividerView59;
        this.dividerView60 = dividerView60;
        this.dividerView61 = dividerView61;
        this.dividerView62 = dividerView62;
        this.dividerView63 = dividerView63;
        this.dividerView64 = dividerView64;
        this.dividerView65 = dividerView65;
        this.dividerView66 = dividerView66;
        this.dividerView67 = dividerView67;
        this.dividerView68 = dividerView68;
        this.dividerView69 = dividerView69;
        this.dividerView70 = dividerView70;
        this.dividerView71 = dividerView71;
        this.dividerView72 = dividerView72;
        this.dividerView73 = dividerView73;
        this.dividerView74 = dividerView74;
        this.dividerView75 = dividerView75;
        this.dividerView76 = dividerView76;
        this.imageView3 = imageView3;
        this.verticalSeekBar = verticalSeekBar;
        // progressBar2 is parameter 202, the last. Once built, the object holds strong references
        // to views across the whole tree, so keeping it alive keeps that tree reachable, and it
        // has no method that releases them.
        this.progressBar2 = progressBar2;
    }

  /** Inflates the split screen's layout (activity_split_new_regime) and binds its views. */
  public static TaxSplitViews inflate(LayoutInflater inflater) {
    // Passes a null parent with attachToRoot false, so the returned tree is not attached anywhere
    // and the caller must place rootLayout itself, for example with setContentView. With no
    // parent, LayoutInflater does not turn the root tag's own layout_ attributes into layout
    // params.
    return bind(inflater.inflate(R.layout.activity_split_new_regime, null, false));
  }

  /**
   * Looks up each child by id with findViewById, which searches this view and its descendants, and
   * passes the results to the constructor by position. Each result is cast to its parameter's type
   * at the call, so a view of the wrong class throws ClassCastException here, while an id with no
   * matching view yields null and is stored as is. Every call walks the tree 201 times, so bind
   * once per inflated root and keep the result rather than calling it again.
   */
  public static TaxSplitViews bind(View root) {
    // Java evaluates these arguments left to right, so the root cast comes first and the lookups
    // follow in the listed order; the first lookup that fails its cast aborts bind and no object
    // is created. List position is all that ties ids to fields: split_box_ELA is the seventh
    // argument after the root, which is the seventh constructor parameter after rootLayout,
    // smallBox1.
    return new TaxSplitViews((ConstraintLayout) root,
                root.findViewById(R.id.split_box_A),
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
                root.findViewById(R.id.split_box_HL),
                root.findViewById(R.id.split_box_HLA),
                root.findViewById(R.id.split_box_IL),
                root.findViewById(R.id.split_box_ILA),
                root.findViewById(R.id.split_box_JL),
                root.findViewById(R.id.split_box_JLA),
                root.findViewById(R.id.split_box_KL),
                root.findViewById(R.id.split_box_KR),
                root.findViewById(R.id.split_box_L),
                root.findViewById(R.id.split_box_LL),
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
                root.findViewById(R.id.split_circleLabel31),
                root.findViewById(R.id.split_circleLabel32),
                root.findViewById(R.id.split_circleLabel33),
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
                root.findViewById(R.id.split_curveImage22),
                root.findViewById(R.id.split_curveImage23),
                root.findViewById(R.id.split_curveImage24),
                root.findViewById(R.id.split_progressBar1),
                root.findViewById(R.id.split_back),
                root.findViewById(R.id.split_head_A),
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
                root.findViewById(R.id.split_head_HL),
                root.findViewById(R.id.split_head_HLA),
                root.findViewById(R.id.split_head_IL),
                root.findViewById(R.id.split_head_ILA),
                root.findViewById(R.id.split_head_JL),
                root.findViewById(R.id.split_head_JLA),
                root.findViewById(R.id.split_head_KL),
                root.findViewById(R.id.split_head_KR),
                root.findViewById(R.id.split_head_L),
                root.findViewById(R.id.split_head_LL),
                root.findViewById(R.id.split_head_M),
                root.findViewById(R.id.split_head_ML),
                root.findViewById(R.id.split_head_N),
                root.findViewById(R.id.split_content),
                root.findViewById(R.id.split_share),
                root.findViewById(R.id.split_imageView2),
                root.findViewById(R.id.split_dividerView1),
                root.findViewById(R.id.split_dividerView2),
                root.findViewById(R.id.split_dividerView3),
                root.findViewById(R.id.split_dividerView4),
                root.findViewById(R.id.split_dividerView5),
                root.findViewById(R.id.split_dividerView6),
                root.findViewById(R.id.split_dividerView7),
                root.findViewById(R.id.split_dividerView8),
                root.findViewById(R.id.split_dividerView9),
                root.findViewById(R.id.split_dividerView10),
                root.findViewById(R.id.split_dividerView11),
                root.findViewById(R.id.split_dividerView12),
                root.findViewById(R.id.split_dividerView13),
                root.findViewById(R.id.split_dividerView14),
                root.findViewById(R.id.split_dividerView15),
                root.findViewById(R.id.split_dividerView16),
                root.findViewById(R.id.split_dividerView17),
                root.findViewById(R.id.split_dividerView18),
                root.findViewById(R.id.split_dividerView19),
                root.findViewById(R.id.split_dividerView20),
                root.findViewById(R.id.split_dividerView21),
                root.findViewById(R.id.split_dividerView22),
                root.findViewById(R.id.split_dividerView23),
                root.findViewById(R.id.split_dividerView24),
                root.findViewById(R.id.split_dividerView25),
                root.findViewById(R.id.split_dividerView26),
                root.findViewById(R.id.split_dividerView27),
                root.findViewById(R.id.split_dividerView28),
                root.findViewById(R.id.split_dividerView29),
                root.findViewById(R.id.split_dividerView30),
                root.findViewById(R.id.split_dividerView31),
                root.findViewById(R.id.split_dividerView32),
                root.findViewById(R.id.split_dividerView33),
                root.findViewById(R.id.split_dividerView34),
                root.findViewById(R.id.split_dividerView35),
                root.findViewById(R.id.split_dividerView36),
                root.findViewById(R.id.split_dividerView37),
                root.findViewById(R.id.split_dividerView38),
                root.findViewById(R.id.split_dividerView39),
                root.findViewById(R.id.split_dividerView40),
                root.findViewById(R.id.split_dividerView41),
                root.findViewById(R.id.split_dividerView42),
                root.findViewById(R.id.split_dividerView43),
                root.findViewById(R.id.split_dividerView44),
                root.findViewById(R.id.split_dividerView45),
                root.findViewById(R.id.split_dividerView46),
                root.findViewById(R.id.split_dividerView47),
                root.findViewById(R.id.split_dividerView48),
                root.findViewById(R.id.split_dividerView49),
                root.findViewById(R.id.split_dividerView50),
                root.findViewById(R.id.split_dividerView51),
                root.findViewById(R.id.split_dividerView52),
                root.findViewById(R.id.split_dividerView53),
                root.findViewById(R.id.split_dividerView54),
                root.findViewById(R.id.split_dividerView55),
                root.findViewById(R.id.split_dividerView56),
                root.findViewById(R.id.split_dividerView57),
                root.findViewById(R.id.split_dividerView58),
                root.findViewById(R.id.split_dividerView59),
                root.findViewById(R.id.split_dividerView60),
                root.findViewById(R.id.split_dividerView61),
                root.findViewById(R.id.split_dividerView62),
                root.findViewById(R.id.split_dividerView63),
                root.findViewById(R.id.split_dividerView64),
                root.findViewById(R.id.split_dividerView65),
                root.findViewById(R.id.split_dividerView66),
                root.findViewById(R.id.split_dividerView67),
                root.findViewById(R.id.split_dividerView68),
                root.findViewById(R.id.split_dividerView69),
                root.findViewById(R.id.split_dividerView70),
                root.findViewById(R.id.split_dividerView71),
                root.findViewById(R.id.split_dividerView72),
                root.findViewById(R.id.split_dividerView73),
                root.findViewById(R.id.split_dividerView74),
                root.findViewById(R.id.split_dividerView75),
                root.findViewById(R.id.split_dividerView76),
                root.findViewById(R.id.split_imageView3),
                root.findViewById(R.id.split_verticalSeekBar),
                root.findViewById(R.id.split_progressBar2));
  }
}
