package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import shapes.Box
import shapes.Circle
import shapes.Line

/**
 * Every field below except count is lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException rather than returning null. A guard such as
 * ::lineC4Task.isInitialized works for any of them, since they are all member properties of this
 * class.
 */
class SplitNewDeclarationActivity : BaseActivity() {

    /**
     * AnimatorSet fields only hold references. Pointing a field at a new set does not cancel or
     * end a set already started through the old value, so cancel the old one first if both must
     * not run together.
     */
    lateinit var lineC3Set: AnimatorSet
    /**
     * The () -> Unit fields hold code to run later. Each lambda keeps alive whatever it captures
     * for as long as the field holds it, including this activity if it touches the views or the
     * other fields.
     */
    lateinit var lineC4Task: () -> Unit
    lateinit var lineB13Start: AnimatorSet
    lateinit var llCircleStartTask: () -> Unit
    lateinit var lineC7DeadTask: () -> Unit
    lateinit var hlCircle: Circle
    lateinit var lineC1Dead: AnimatorSet
    lateinit var lineB13StartTask: () -> Unit
    lateinit var klbCircle: Circle
    lateinit var mCircle: Circle
    lateinit var hlCircleEnd: AnimatorSet
    lateinit var lineB10Start: AnimatorSet
    lateinit var frCircleOne: AnimatorSet
    lateinit var lineB10StartTask: () -> Unit
    lateinit var frCircleEnd: AnimatorSet
    lateinit var hlCircleEndTask: () -> Unit
    lateinit var klbCircleDead: AnimatorSet
    lateinit var elCircleStart: AnimatorSet
    lateinit var boxBRStartTask: () -> Unit
    lateinit var elCircleOne: AnimatorSet
    lateinit var frCircleOneTask: () -> Unit
    lateinit var frCircleEndTask: () -> Unit
    lateinit var frCircleDeadTask: () -> Unit
    lateinit var klbCircleDeadTask: () -> Unit
    lateinit var elCircleStartTask: () -> Unit
    lateinit var boxCOne: AnimatorSet
    lateinit var elCircleOneTask: () -> Unit
    lateinit var lineC8Start: AnimatorSet
    lateinit var elCircleEndTask: () -> Unit
    lateinit var lineC8StartTask: () -> Unit
    lateinit var lineB12DeadTask: () -> Unit
    lateinit var lineC8DeadTask: () -> Unit
    lateinit var brCircleStartTask: () -> Unit
    lateinit var boxELStartTask: () -> Unit
    lateinit var boxELEndTask: () -> Unit
    lateinit var boxELOneTask: () -> Unit
    lateinit var lineB15: AnimatorSet
    lateinit var boxILAOneTask: () -> Unit
    lateinit var lineC8Dead: AnimatorSet
    lateinit var d2Line: Line
    lateinit var boxCFour: AnimatorSet
    lateinit var brCircleStart: AnimatorSet
    lateinit var boxGLOneStartTask: () -> Unit
    lateinit var brCircleEnd: AnimatorSet
    lateinit var boxILAStartTask: () -> Unit
    lateinit var lineA6Start: AnimatorSet
    lateinit var brCircleDead: AnimatorSet
    lateinit var elaCircleEnd: AnimatorSet
    lateinit var boxELStart: AnimatorSet
    lateinit var boxELOne: AnimatorSet
    lateinit var boxELTwo: AnimatorSet
    lateinit var krtCircleEndTask: () -> Unit
    lateinit var gRABox: Box
    lateinit var d3Line: Line
    lateinit var boxELADead: AnimatorSet
    lateinit var boxDLEnd: AnimatorSet
    lateinit var boxKROneTask: () -> Unit
    lateinit var clCircleEnd: AnimatorSet
    lateinit var boxKRThreeTask: () -> Unit
    lateinit var jlCircleDead: AnimatorSet
    lateinit var jlCircleEnd: AnimatorSet
    lateinit var boxDLEight: AnimatorSet
    lateinit var boxLFour: AnimatorSet
    lateinit var lCircleStart: AnimatorSet
    lateinit var boxFRAOneTask: () -> Unit
    lateinit var lCircleOne: AnimatorSet
    lateinit var boxKRFourTask: () -> Unit
    lateinit var gRBox: Box
    lateinit var d4Line: Line
    lateinit var boxDLDeadTask: () -> Unit
    lateinit var boxKRFiveTask: () -> Unit
    lateinit var boxGLStart: AnimatorSet
    lateinit var boxPEnd: AnimatorSet
    lateinit var boxFRADeadTask: () -> Unit
    lateinit var lineA6StartTask: () -> Unit
    lateinit var boxERADeadTask: () -> Unit
    lateinit var boxDLEightTask: () -> Unit
    lateinit var boxGRSix: AnimatorSet
    lateinit var glaCircleStart: AnimatorSet
    lateinit var jlCircleEndTask: () -> Unit
    lateinit var glaCircleOne: AnimatorSet
    lateinit var jlCircleDeadTask: () -> Unit
    lateinit var hLBox: Box
    lateinit var d6Line: Line
    lateinit var boxCOneTask: () -> Unit
    lateinit var boxILDeadTask: () -> Unit
    lateinit var boxGLEnd: AnimatorSet
    lateinit var glaCircleStartTask: () -> Unit
    lateinit var glaCircleOneTask: () -> Unit
    lateinit var lineA6DeadTask: () -> Unit
    lateinit var boxJLAOneTask: () -> Unit
    lateinit var boxEATask: () -> Unit
    lateinit var boxEAEndTask: () -> Unit
    lateinit var boxLEndTask: () -> Unit
    lateinit var boxGLOne: AnimatorSet
    lateinit var boxCFourTask: () -> Unit
    lateinit var boxELAStart: AnimatorSet
    lateinit var boxJLStart: AnimatorSet
    lateinit var boxLStart: AnimatorSet
    lateinit var boxGLEndTask: () -> Unit
    lateinit var boxJLOne: AnimatorSet
    lateinit var boxELAOne: AnimatorSet
    lateinit var boxLFourTask: () -> Unit
    lateinit var kLBox: Box
    lateinit var crCircle: Circle
    lateinit var boxDLDead: AnimatorSet
    lateinit var boxGLOneTask: () -> Unit
    lateinit var linesC: AnimatorSet
    lateinit var boxLThree: AnimatorSet
    lateinit var kRBox: Box
    lateinit var boxELADeadTask: () -> Unit
    lateinit var boxJLStartTask: () -> Unit
    lateinit var lineA6Set: AnimatorSet
    lateinit var lineC10StartTask: () -> Unit
    lateinit var boxELAOneTask: () -> Unit
    lateinit var boxJLOneTask: () -> Unit
    lateinit var clCircleStart: AnimatorSet
    lateinit var lineC8Set: AnimatorSet
    lateinit var lCircleStartTask: () -> Unit
    lateinit var elaCircleOne: AnimatorSet
    lateinit var mBox: Box
    lateinit var boxLStartTask: () -> Unit
    lateinit var clCircleOne: AnimatorSet
    lateinit var ilCircleOne: AnimatorSet
    lateinit var crCircleOne: AnimatorSet
    lateinit var boxCFourZero: AnimatorSet
    lateinit var lCircleOneTask: () -> Unit
    lateinit var boxLThreeTask: () -> Unit
    lateinit var lineC12Start: AnimatorSet
    lateinit var clCircleStartTask: () -> Unit
    lateinit var boxDLEndTask: () -> Unit
    lateinit var hlCircleDeadTask: () -> Unit
    lateinit var fraCircleOneTask: () -> Unit
    lateinit var clCircleOneTask: () -> Unit
    lateinit var fraCircleEndTask: () -> Unit
    lateinit var boxDLDeadTwo: AnimatorSet
    lateinit var brCircleDeadTask: () -> Unit
    lateinit var hlCircleStartTask: () -> Unit
    lateinit var lineC12StartTask: () -> Unit
    lateinit var ilaCircleStartTask: () -> Unit
    lateinit var boxFRADead: AnimatorSet
    lateinit var boxERADead: AnimatorSet
    lateinit var llCircleStart: AnimatorSet
    lateinit var boxKRFour: AnimatorSet

    /**
     * lateinit is not allowed on primitive types such as Int, so this field needs an initializer
     * and starts at 0. Nothing in this class changes it or keeps it within any range.
     */
    var count: Int = 0
}
