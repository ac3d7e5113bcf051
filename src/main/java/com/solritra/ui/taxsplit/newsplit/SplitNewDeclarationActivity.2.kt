package com.solritra.ui.taxsplit.newsplit

import android.animation.Animator
import android.animation.AnimatorSet

import extensions.resColor

import com.solritra.R
import com.solritra.ui.base.BaseActivity

import java.util.ArrayList

import shapes.Box
import shapes.Circle
import shapes.Line

// Split-declaration screen: its animator sets, its task and shape properties, and the
// colour values read from resources.
class SplitNewDeclarationActivity : BaseActivity() {
    /**
     * Every lateinit property starts unassigned. Reading one before it is set throws
     * UninitializedPropertyAccessException, and checking isInitialized on the property reference
     * is the only way to test it without throwing. A lambda that reads one of these members gets
     * the value held when the lambda is invoked, not when it was created. The order of assignment
     * therefore decides what each task sees.
     */
    lateinit var b2Line: Line
    lateinit var glaCircle: Circle
    lateinit var boxDLEndTask: () -> Unit
    lateinit var boxERAEnd: AnimatorSet
    lateinit var boxGREndTask: () -> Unit
    lateinit var boxKLOne: AnimatorSet
    lateinit var boxLTwo: AnimatorSet
    lateinit var lineB5Dead: AnimatorSet
    lateinit var lineB18Dead: AnimatorSet
    lateinit var krbCircleStart: AnimatorSet
    lateinit var crCircleOne: AnimatorSet
    lateinit var eraCircleOneTask: () -> Unit
    lateinit var glCircleEnd: AnimatorSet
    lateinit var jlCircleOneTask: () -> Unit
    lateinit var llCircleStart: AnimatorSet
    lateinit var b3Line: Line
    lateinit var hlCircle: Circle
    lateinit var boxDLDeadTask: () -> Unit
    lateinit var boxERAOne: AnimatorSet
    lateinit var brCircleTaskRef: () -> Unit
    lateinit var boxKLTwo: AnimatorSet
    lateinit var boxLThree: AnimatorSet
    lateinit var lineB5StartTask: () -> Unit
    lateinit var lineB18StartTask: () -> Unit
    lateinit var krbCircleStartTask: () -> Unit
    lateinit var crCircleEnd: AnimatorSet
    lateinit var eraCircleEndTask: () -> Unit
    lateinit var glCircleDead: AnimatorSet
    lateinit var jlCircleEndTask: () -> Unit
    lateinit var llCircleStartTask: () -> Unit
    lateinit var b4Line: Line
    lateinit var hlaCircle: Circle
    lateinit var boxDLOneTask: () -> Unit
    lateinit var boxERAStartTask: () -> Unit
    lateinit var brCircleEndTask: () -> Unit
    lateinit var boxKLThree: AnimatorSet
    lateinit var frCircleTwoTask: () -> Unit
    lateinit var lineB5DeadTask: () -> Unit
    lateinit var lineB18DeadTask: () -> Unit
    lateinit var krbCircleOneTask: () -> Unit
    lateinit var crCircleDead: AnimatorSet
    lateinit var eraCircleStartTask: () -> Unit
    lateinit var glaCircleDead: AnimatorSet
    lateinit var jlCircleDeadTask: () -> Unit
    lateinit var hlCircleTwoTask: () -> Unit
    lateinit var boxDLTwoTask: () -> Unit
    lateinit var boxKLEnd: AnimatorSet
    lateinit var boxERTwo: AnimatorSet
    lateinit var boxKLStartTask: () -> Unit
    lateinit var dlCircleFiveTask: () -> Unit
    lateinit var boxHLEnd: AnimatorSet
    lateinit var dlCircleSevenTask: () -> Unit
    lateinit var boxLFour: AnimatorSet
    lateinit var boxDLEnd: AnimatorSet
    lateinit var boxKLThreeTask: () -> Unit
    lateinit var boxHLEndTask: () -> Unit
    lateinit var boxERTwoTask: () -> Unit
    lateinit var boxLFiveTask: () -> Unit
    lateinit var boxKLEndTask: () -> Unit
    lateinit var glCircleTwo: AnimatorSet
    lateinit var llCircleOne: AnimatorSet
    lateinit var boxHLStart: AnimatorSet
    lateinit var ilaCircleEnd: AnimatorSet
    lateinit var nCircleDeadTask: () -> Unit
    lateinit var boxHLAStartTask: () -> Unit
    lateinit var dRBox: Box
    lateinit var boxHLAOneTask: () -> Unit
    lateinit var boxDLStartTask: () -> Unit
    lateinit var boxHLStartTask: () -> Unit
    lateinit var glCircleStartTask: () -> Unit
    lateinit var klbCircleOneTask: () -> Unit
    lateinit var c10Line: Line
    lateinit var lineC8Start: AnimatorSet
    lateinit var brCircleStart: AnimatorSet
    lateinit var ilCircleOne: AnimatorSet
    lateinit var lineC8StartTask: () -> Unit
    lateinit var lineC8DeadTask: () -> Unit
    lateinit var brCircleStartTask: () -> Unit
    lateinit var glCircleOne: AnimatorSet
    lateinit var ilCircleOneTask: () -> Unit
    lateinit var ilCircleEndTask: () -> Unit
    lateinit var krbCircleEnd: AnimatorSet
    lateinit var glCircleOneTask: () -> Unit
    lateinit var glCircleEndTask: () -> Unit
    lateinit var krbCircleEndTask: () -> Unit
    lateinit var boxDLOne: AnimatorSet
    lateinit var boxEATask: () -> Unit
    lateinit var boxEAEnd: AnimatorSet
    lateinit var boxEAEndTask: () -> Unit
    lateinit var boxLEnd: AnimatorSet
    lateinit var erCircleOne2: () -> Unit
    lateinit var erCircleEnd2: () -> Unit
    lateinit var erCircleTaskA: () -> Unit
    lateinit var cCircleStaticTask: () -> Unit
    lateinit var erCircleDead: AnimatorSet
    lateinit var erCircleStartTask2: () -> Unit
    lateinit var ilCircleStart: AnimatorSet
    lateinit var krbCircleDeadTask: () -> Unit
    lateinit var bBox: Box
    lateinit var boxELStartTask2: Circle
    lateinit var boxDLTwo: AnimatorSet
    lateinit var boxERStart: AnimatorSet
    lateinit var boxNEnd: AnimatorSet
    lateinit var boxNEndTask2: () -> Unit
    lateinit var boxLDead: AnimatorSet
    lateinit var boxOEnd: AnimatorSet
    lateinit var boxOTask: AnimatorSet
    lateinit var boxPStart: AnimatorSet
    lateinit var boxPEnd: AnimatorSet
    lateinit var erCircleStartTask: () -> Unit
    lateinit var glaCircleStart: AnimatorSet
    lateinit var ilaCircleStartTask: () -> Unit
    lateinit var lCircleStart: AnimatorSet
    lateinit var cBox2: Box
    lateinit var cCircle2: Circle
    lateinit var cStart: AnimatorSet
    lateinit var boxERDead: AnimatorSet
    lateinit var cTask: () -> Unit
    lateinit var cTaskTwo: () -> Unit
    lateinit var boxLStartTask: () -> Unit
    lateinit var cEndCount: AnimatorSet
    lateinit var hlaCircleStartAlt: AnimatorSet
    lateinit var kStart: AnimatorSet
    lateinit var clCircleOne: AnimatorSet
    lateinit var erCircleOneTask: () -> Unit
    lateinit var glaCircleOne: AnimatorSet
    lateinit var ilaCircleOneTask: () -> Unit
    lateinit var lCircleOne: AnimatorSet
    lateinit var dLBox: Box
    lateinit var erCircle: Circle
    lateinit var boxDLFour: AnimatorSet
    lateinit var boxEREnd: AnimatorSet
    lateinit var boxGRFive: () -> Unit
    lateinit var boxGRSix: AnimatorSet
    lateinit var boxLOneTask: () -> Unit
    lateinit var lineB3StartTask: () -> Unit
    lateinit var lineB16StartTask: () -> Unit
    lateinit var kltCircleEndTask: () -> Unit
    lateinit var lineB15Dead: AnimatorSet
    lateinit var erCircleEndTask: () -> Unit
    lateinit var glaCircleEnd: AnimatorSet
    lateinit var ilaCircleEndTask: () -> Unit
    lateinit var lCircleEnd: AnimatorSet
    lateinit var eRBox: Box
    lateinit var eraCircle: Circle
    lateinit var boxDLFive: AnimatorSet
    lateinit var boxEROne: AnimatorSet
    lateinit var boxNStartTask: () -> Unit
    lateinit var boxJLAOne: AnimatorSet
    lateinit var boxLTwoTask: () -> Unit
    lateinit var glBox: () -> Unit
    lateinit var ilaBox: () -> Unit
    lateinit var kltCircleOne: () -> Unit
    lateinit var lineB15Start: AnimatorSet
    lateinit var lineC6Start2: () -> Unit
    lateinit var nCircleDeadAnim: AnimatorSet
    lateinit var lCircleTwoTask: () -> Unit
    lateinit var lCircleStartTask: () -> Unit
    lateinit var a3Line: Line
    lateinit var flCircle: Circle
    lateinit var boxDLSix: AnimatorSet
    lateinit var boxERStartTask: () -> Unit
    lateinit var boxGRStart: AnimatorSet
    lateinit var boxJLADead: AnimatorSet
    lateinit var boxLThreeTask: () -> Unit
    lateinit var lineB4Start: AnimatorSet
    lateinit var lineB17Start: AnimatorSet
    lateinit var lineC12Start: AnimatorSet
    lateinit var clCircleStartTask: () -> Unit
    lateinit var eraCircleStart: AnimatorSet
    lateinit var glaCircleStartTask: () -> Unit
    lateinit var ilaCircleStart: AnimatorSet
    lateinit var lCircleOneTask: () -> Unit
    lateinit var a4Line: Line
    lateinit var flaCircle: Circle
    lateinit var boxDLSeven: AnimatorSet
    lateinit var boxERDeadTask: () -> Unit
    lateinit var boxGREnd3: AnimatorSet
    lateinit var d7LineTask: () -> Unit
    lateinit var boxLFourTask: () -> Unit
    lateinit var graBox: AnimatorSet
    lateinit var lineB17Dead: AnimatorSet
    lateinit var kltCircleStart: AnimatorSet
    lateinit var clCircleOneTask: () -> Unit
    lateinit var eraCircleOne: AnimatorSet
    lateinit var glaCircleOneTask: () -> Unit
    lateinit var ilaCircleOne: AnimatorSet
    lateinit var lCircleEndTask: () -> Unit
    lateinit var a5Line: Line
    lateinit var boxERAStartCircle: Circle
    lateinit var boxDLEight: AnimatorSet
    lateinit var boxEREndTask: () -> Unit
    lateinit var boxGROne2: AnimatorSet
    lateinit var boxJLAOneTask: () -> Unit
    lateinit var boxLEndTask: () -> Unit
    lateinit var lineB4StartTask: () -> Unit
    lateinit var lineB17StartTask: () -> Unit
    lateinit var lineC12StartTask: () -> Unit
    lateinit var clCircleEndTask: () -> Unit
    lateinit var eraCircleEnd: AnimatorSet
    lateinit var glaCircleEndTask: () -> Unit
    lateinit var jlCircleEnd: AnimatorSet
    lateinit var jlCircleTwoTask: () -> Unit
    lateinit var a6Line: Line
    lateinit var fraCircle: Circle
    lateinit var boxDLNine: AnimatorSet
    lateinit var boxEROneTask: () -> Unit
    lateinit var boxGRDead: AnimatorSet
    lateinit var boxJLADeadTask: () -> Unit
    lateinit var boxLDeadTask: () -> Unit
    lateinit var lineB4DeadTask: () -> Unit
    lateinit var lineB17DeadTask: () -> Unit
    lateinit var krbCircle: () -> Unit
    lateinit var crCircleStartTask: () -> Unit
    lateinit var eraCircleDead: AnimatorSet
    lateinit var glCircleDeadTask: () -> Unit
    lateinit var jlCircleStart: AnimatorSet
    lateinit var lCircleDead: AnimatorSet
    lateinit var b1Line: Line
    lateinit var glCircle: Circle
    lateinit var boxHLAStart: () -> Unit
    lateinit var boxERAStart: AnimatorSet
    lateinit var boxGRStartTask: () -> Unit
    lateinit var boxKLStart: AnimatorSet
    lateinit var boxLOne: AnimatorSet
    lateinit var lineB5Start: AnimatorSet
    lateinit var lineB18Start: AnimatorSet
    lateinit var krbCircleDead: AnimatorSet
    lateinit var crCircleStart2: AnimatorSet
    lateinit var lineC8Dead: () -> Unit
    lateinit var glCircleStart: AnimatorSet
    lateinit var jlCircleStartTask: () -> Unit
    lateinit var krbCircleOne: AnimatorSet

    /**
     * -1 is outside every valid list index. Calling get(-1) on any of the lists below throws
     * IndexOutOfBoundsException, so a caller must check for -1 before indexing. endIndex starts at
     * the same value.
     */
    var startIndex: Int = -1
    var endIndex: Int = -1
    /**
     * This is a val, so the list object itself is never replaced. It can still be added to or
     * cleared in place.
     */
    val animators: ArrayList<Animator> = arrayListOf()
    /**
     * Each inner list holds a run of tasks. The outer list starts empty, so reading any group by
     * index throws until something is added. This is a var, so the outer list can be replaced.
     * Code still holding the old list then keeps working with the old contents.
     */
    var taskGroups = ArrayList<ArrayList<() -> Unit>>()
    /**
     * These three lists start empty. They are separate from the individually named shapes above,
     * so a shape held in a named property appears here only if it is added.
     */
    var lineList = ArrayList<Line>()
    var boxList = ArrayList<Box>()
    var circleList = ArrayList<Circle>()
    /**
     * Each colour falls back to -1 when resColor yields null. As an ARGB colour int, -1 is
     * 0xFFFFFFFF, which is opaque white. A missing resource therefore draws white, and it looks
     * the same as a real white resource. These initializers run once, when the activity object is
     * constructed, so the values stay fixed unless something reassigns them.
     */
    var staticDarkColor = R.color.static_dark.resColor ?: -1

    var staticLightColor = R.color.static_light.resColor ?: -1

    var selectionOneDarkColor = R.color.selection_one_dark.resColor ?: -1

    var selectionOneLightColor =
        R.color.selection_one_light.resColor ?: -1

    var selectionTwoDarkColor =
        R.color.selection_two_dark.resColor ?: -1

    var selectionTwoLightColor =
        R.color.selection_two_light.resColor ?: -1

    var selectionThreeDarkColor =
        R.color.selection_three_dark.resColor ?: -1

    var selectionThreeLightColor =
        R.color.selection_three_light.resColor ?: -1

    /**
     * The letter colours come in dark and light pairs, and each uses the same -1 fallback
     * described above.
     */
    var aDarkColor = R.color.A_dark.resColor ?: -1
    var aLightColor = R.color.A_light.resColor ?: -1

    var bDarkColor = R.color.B_dark.resColor ?: -1
    var bLightColor = R.color.B_light.resColor ?: -1

    var cDarkColor = R.color.C_dark.resColor ?: -1
    var cLightColor = R.color.C_light.resColor ?: -1

    var dDarkColor = R.color.D_dark.resColor ?: -1
    var dLightColor = R.color.D_light.resColor ?: -1

    var eDarkColor = R.color.E_dark.resColor ?: -1
    var eLightColor = R.color.E_light.resColor ?: -1

    var fDarkColor = R.color.F_dark.resColor ?: -1
    var fLightColor = R.color.F_light.resColor ?: -1

    var gDarkColor = R.color.G_dark.resColor ?: -1
    var gLightColor = R.color.G_light.resColor ?: -1

    var hDarkColor = R.color.H_dark.resColor ?: -1
    var hLightColor = R.color.H_light.resColor ?: -1

    var deadDarkColor = R.color.dead_dark.resColor ?: -1
    var deadLightColor = R.color.dead_light.resColor ?: -1

}
