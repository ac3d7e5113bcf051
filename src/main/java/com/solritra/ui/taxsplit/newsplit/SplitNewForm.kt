/*
 * Names the new-regime split screen's views by breakdown key, so the code that fills the screen
 * can address a box by its key rather than by its position in the layout. The constructor only
 * copies references out of TaxSplitViews: headings 1 to 30, large boxes 1 to 18, small boxes 1 to
 * 11 and the single tax box.
 */
package com.solritra.ui.taxsplit.newsplit

import app.binding.TaxSplitViews
import com.solritra.ui.appWidgets.taxSplitBox.BoxHeadingLayout
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout
import com.solritra.ui.appWidgets.taxSplitBox.SmallBoxLayout
import com.solritra.ui.appWidgets.taxSplitBox.TaxBoxLayout

/**
 * The split screen's boxes by the keys of the server's breakdown and of the config's
 * tax_split_labels ("A", "BR", ... "N"): labelX is the heading of box X.
 */
class SplitNewForm(views: TaxSplitViews) {
    /**
     * Headings follow the key order one to one, including the small boxes' keys such as ELA, so
     * labelELA is headingBox8.
     */
    val labelA: BoxHeadingLayout = views.headingBox1
    val labelBR: BoxHeadingLayout = views.headingBox2
    val labelC: BoxHeadingLayout = views.headingBox3
    val labelDL: BoxHeadingLayout = views.headingBox4
    val labelDR: BoxHeadingLayout = views.headingBox5
    val labelEL: BoxHeadingLayout = views.headingBox6
    val labelER: BoxHeadingLayout = views.headingBox7
    val labelELA: BoxHeadingLayout = views.headingBox8
    val labelERA: BoxHeadingLayout = views.headingBox9
    val labelFL: BoxHeadingLayout = views.headingBox10
    val labelFR: BoxHeadingLayout = views.headingBox11
    val labelFLA: BoxHeadingLayout = views.headingBox12
    val labelFRA: BoxHeadingLayout = views.headingBox13
    val labelGL: BoxHeadingLayout = views.headingBox14
    val labelGR: BoxHeadingLayout = views.headingBox15
    val labelGLA: BoxHeadingLayout = views.headingBox16
    val labelGRA: BoxHeadingLayout = views.headingBox17
    val labelHL: BoxHeadingLayout = views.headingBox18
    val labelHLA: BoxHeadingLayout = views.headingBox19
    val labelIL: BoxHeadingLayout = views.headingBox20
    val labelILA: BoxHeadingLayout = views.headingBox21
    val labelJL: BoxHeadingLayout = views.headingBox22
    val labelJLA: BoxHeadingLayout = views.headingBox23
    val labelKL: BoxHeadingLayout = views.headingBox24
    val labelKR: BoxHeadingLayout = views.headingBox25
    val labelL: BoxHeadingLayout = views.headingBox26
    val labelLL: BoxHeadingLayout = views.headingBox27
    val labelM: BoxHeadingLayout = views.headingBox28
    val labelML: BoxHeadingLayout = views.headingBox29
    val labelN: BoxHeadingLayout = views.headingBox30
    /**
     * Large and small boxes are numbered separately. Because ELA and ERA take small boxes 1 and 2,
     * FL is the tenth key but box8.
     */
    val boxA: BoxLayout = views.box1
    val boxBR: BoxLayout = views.box2
    val boxC: BoxLayout = views.box3
    val boxDL: BoxLayout = views.box4
    val boxDR: BoxLayout = views.box5
    val boxEL: BoxLayout = views.box6
    val boxER: BoxLayout = views.box7
    /**
     * The keys ending in A, together with LL and ML, are SmallBoxLayout.
     */
    val boxELA: SmallBoxLayout = views.smallBox1
    val boxERA: SmallBoxLayout = views.smallBox2
    val boxFL: BoxLayout = views.box8
    val boxFR: BoxLayout = views.box9
    val boxFLA: SmallBoxLayout = views.smallBox3
    val boxFRA: SmallBoxLayout = views.smallBox4
    val boxGL: BoxLayout = views.box10
    val boxGR: BoxLayout = views.box11
    val boxGLA: SmallBoxLayout = views.smallBox5
    val boxGRA: SmallBoxLayout = views.smallBox6
    val boxHL: BoxLayout = views.box12
    val boxHLA: SmallBoxLayout = views.smallBox7
    val boxIL: BoxLayout = views.box13
    val boxILA: SmallBoxLayout = views.smallBox8
    val boxJL: BoxLayout = views.box14
    val boxJLA: SmallBoxLayout = views.smallBox9
    val boxKL: BoxLayout = views.box15
    val boxKR: BoxLayout = views.box16
    val boxL: BoxLayout = views.box17
    val boxLL: SmallBoxLayout = views.smallBox10
    val boxM: BoxLayout = views.box18
    val boxML: SmallBoxLayout = views.smallBox11
    /**
     * N, the last key, is the only TaxBoxLayout.
     */
    val boxN: TaxBoxLayout = views.taxBox

    /** The boxes drawn with segment bars, whose parts are their "*_max" values. */
    val compositeBoxes: List<BoxLayout> = listOf(boxC, boxDL, boxDR, boxKL, boxKR, boxL)
}
