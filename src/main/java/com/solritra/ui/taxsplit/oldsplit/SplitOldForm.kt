/*
 * Names the old-regime split screen's views by breakdown key, so the filling code can reach a box
 * by its key rather than by its position in the layout. The constructor only copies references out
 * of TaxSplitBinding: heading panels 1 to 27, large panels 1 to 17, small panels 1 to 9 and the
 * one tax panel.
 */
package com.solritra.ui.taxsplit.oldsplit

import app.binding.TaxSplitBinding
import com.solritra.ui.appWidgets.taxSplitBox.BoxHeadingLayout
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout
import com.solritra.ui.appWidgets.taxSplitBox.SmallBoxLayout
import com.solritra.ui.appWidgets.taxSplitBox.TaxBoxLayout

/**
 * The split screen's boxes by the keys of the server's breakdown and of the config's
 * tax_split_labels ("A", "BR", ... "N"): labelX is the heading of box X.
 */
class SplitOldForm(views: TaxSplitBinding) {
    val labelA: BoxHeadingLayout = views.headingPanel1
    val labelAR: BoxHeadingLayout = views.headingPanel2
    val labelB: BoxHeadingLayout = views.headingPanel3
    val labelBR: BoxHeadingLayout = views.headingPanel4
    val labelC: BoxHeadingLayout = views.headingPanel5
    val labelDL: BoxHeadingLayout = views.headingPanel6
    val labelDR: BoxHeadingLayout = views.headingPanel7
    val labelEL: BoxHeadingLayout = views.headingPanel8
    val labelER: BoxHeadingLayout = views.headingPanel9
    val labelELA: BoxHeadingLayout = views.headingPanel10
    val labelERA: BoxHeadingLayout = views.headingPanel11
    val labelFL: BoxHeadingLayout = views.headingPanel12
    val labelFR: BoxHeadingLayout = views.headingPanel13
    val labelFLA: BoxHeadingLayout = views.headingPanel14
    val labelFRA: BoxHeadingLayout = views.headingPanel15
    val labelGL: BoxHeadingLayout = views.headingPanel16
    val labelGR: BoxHeadingLayout = views.headingPanel17
    val labelGLA: BoxHeadingLayout = views.headingPanel18
    val labelGRA: BoxHeadingLayout = views.headingPanel19
    val labelKL: BoxHeadingLayout = views.headingPanel20
    val labelKR: BoxHeadingLayout = views.headingPanel21
    val labelL: BoxHeadingLayout = views.headingPanel22
    val labelLL: BoxHeadingLayout = views.headingPanel23
    val labelLR: BoxHeadingLayout = views.headingPanel24
    val labelM: BoxHeadingLayout = views.headingPanel25
    val labelML: BoxHeadingLayout = views.headingPanel26
    val labelN: BoxHeadingLayout = views.headingPanel27
    /**
     * Large panels leave the small keys out of their numbering. Because ELA and ERA take small
     * panels 1 and 2, FL is the twelfth key but panel10.
     */
    val boxA: BoxLayout = views.panel1
    val boxAR: BoxLayout = views.panel2
    val boxB: BoxLayout = views.panel3
    val boxBR: BoxLayout = views.panel4
    val boxC: BoxLayout = views.panel5
    val boxDL: BoxLayout = views.panel6
    val boxDR: BoxLayout = views.panel7
    val boxEL: BoxLayout = views.panel8
    val boxER: BoxLayout = views.panel9
    val boxELA: SmallBoxLayout = views.smallPanel1
    val boxERA: SmallBoxLayout = views.smallPanel2
    val boxFL: BoxLayout = views.panel10
    val boxFR: BoxLayout = views.panel11
    val boxFLA: SmallBoxLayout = views.smallPanel3
    val boxFRA: SmallBoxLayout = views.smallPanel4
    val boxGL: BoxLayout = views.panel12
    val boxGR: BoxLayout = views.panel13
    val boxGLA: SmallBoxLayout = views.smallPanel5
    val boxGRA: SmallBoxLayout = views.smallPanel6
    val boxKL: BoxLayout = views.panel14
    val boxKR: BoxLayout = views.panel15
    val boxL: BoxLayout = views.panel16
    /**
     * LL and LR are both small panels here, beside the large L panel.
     */
    val boxLL: SmallBoxLayout = views.smallPanel7
    val boxLR: SmallBoxLayout = views.smallPanel8
    val boxM: BoxLayout = views.panel17
    val boxML: SmallBoxLayout = views.smallPanel9
    /**
     * N, the last key, is the only TaxBoxLayout.
     */
    val boxN: TaxBoxLayout = views.taxPanel

    /** The boxes drawn with segment bars, whose parts are their "*_max" values. */
    val compositeBoxes: List<BoxLayout> = listOf(boxC, boxDL, boxDR, boxKL, boxKR, boxL)
}
