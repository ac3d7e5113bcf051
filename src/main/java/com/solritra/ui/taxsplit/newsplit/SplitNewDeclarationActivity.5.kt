package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import vc.Box
import vc.Circle
import vc.Line

/*
 * The activity holds the animator sets, task holders and shape references
 * for its circle, box and line animations.
 */
class SplitNewDeclarationActivity : BaseActivity() {

    /**
     * Every shape, set and task field is lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException rather than yielding null. Inside this class
     * ::bRBox.isInitialized can test one first.
     */
    lateinit var bRBox: Box
    lateinit var dLBox: Box
    lateinit var dRBox: Box
    lateinit var eLBox: Box
    lateinit var eLABox: Box
    lateinit var lLBox: Box
    /**
     * The line fields follow the same lateinit rule as the boxes. Their names are not reused in
     * the animator set names, so c5Line and lineC5Start are separate fields.
     */
    lateinit var b9Line: Line
    lateinit var c4Line: Line
    lateinit var c5Line: Line
    lateinit var c6Line: Line
    lateinit var c7Line: Line
    lateinit var flaCircle: Circle
    lateinit var graCircle: Circle
    lateinit var jlaCircle: Circle
    /**
     * A task is a non-null () -> Unit held as lateinit, so invoking it before assignment throws
     * instead of doing nothing. Sets and tasks are not paired one to one: boxAStartTask has no
     * boxAStart, and boxBStart has no boxBStartTask.
     */
    lateinit var boxAStartTask: () -> Unit
    /**
     * Each AnimatorSet is a separate lateinit field. Giving one a new value does not stop or
     * cancel the set it held before.
     */
    lateinit var boxBStart: AnimatorSet
    lateinit var boxBOne: AnimatorSet
    lateinit var boxCOne: AnimatorSet
    lateinit var boxCFour: AnimatorSet
    lateinit var boxCOneTask: () -> Unit
    lateinit var boxCFourTask: () -> Unit
    lateinit var boxDROne: AnimatorSet
    lateinit var boxDRSix: AnimatorSet
    lateinit var boxDRStartTask: () -> Unit
    lateinit var boxDREndTask: () -> Unit
    lateinit var boxDRDeadTask: () -> Unit
    lateinit var boxDROneTask: () -> Unit
    lateinit var boxDRSixTask: () -> Unit
    lateinit var boxELEnd: AnimatorSet
    lateinit var boxELOne: AnimatorSet
    lateinit var boxELEndTask: () -> Unit
    lateinit var boxELOneTask: () -> Unit
    lateinit var boxFRStart: AnimatorSet
    lateinit var boxFREnd: AnimatorSet
    lateinit var boxFRDead: AnimatorSet
    lateinit var boxFROne: AnimatorSet
    lateinit var boxFRStartTask: () -> Unit
    lateinit var boxFREndTask: () -> Unit
    lateinit var boxFROneTask: () -> Unit
    lateinit var boxHLADead: AnimatorSet
    lateinit var boxHLAStartTask: () -> Unit
    lateinit var boxHLAOneTask: () -> Unit
    lateinit var boxHLADeadTask: () -> Unit
    lateinit var boxILStart: AnimatorSet
    lateinit var boxILEnd: AnimatorSet
    lateinit var boxILDead: AnimatorSet
    lateinit var boxILStartTask: () -> Unit
    lateinit var boxILEndTask: () -> Unit
    lateinit var boxILDeadTask: () -> Unit
    lateinit var boxJLAOne: AnimatorSet
    lateinit var boxJLADead: AnimatorSet
    lateinit var boxJLADeadTask: () -> Unit
    lateinit var boxKLEndTask: () -> Unit
    lateinit var boxKLDeadTask: () -> Unit
    lateinit var boxKRStart: AnimatorSet
    lateinit var boxKROne: AnimatorSet
    lateinit var boxKRTwo: AnimatorSet
    lateinit var boxKRStartTask: () -> Unit
    lateinit var boxKROneTask: () -> Unit
    lateinit var boxLFour: AnimatorSet
    lateinit var boxLEnd: AnimatorSet
    lateinit var boxLDead: AnimatorSet
    lateinit var boxLEndTask: () -> Unit
    lateinit var boxLDeadTask: () -> Unit
    lateinit var boxNEndTask: () -> Unit
    lateinit var boxNDeadTask: () -> Unit
    lateinit var boxOStart: AnimatorSet
    lateinit var boxOStartTask: () -> Unit
    lateinit var lineA4Start: AnimatorSet
    lateinit var lineA4Dead: AnimatorSet
    lateinit var lineA4DeadTask: () -> Unit
    lateinit var lineB6Start: AnimatorSet
    lateinit var lineB6StartTask: () -> Unit
    lateinit var lineB7Start: AnimatorSet
    lateinit var lineB7Dead: AnimatorSet
    lateinit var lineB7DeadTask: () -> Unit
    lateinit var lineB10Start: AnimatorSet
    lateinit var lineB10Dead: AnimatorSet
    lateinit var lineB10StartTask: () -> Unit
    lateinit var lineB10DeadTask: () -> Unit
    lateinit var lineB11Start: AnimatorSet
    lateinit var lineC5Start: AnimatorSet
    lateinit var lineC5Dead: AnimatorSet
    lateinit var lineC5StartTask: () -> Unit
    lateinit var lineC5DeadTask: () -> Unit
    lateinit var lineC6Start: AnimatorSet
    lateinit var lineD6Start: AnimatorSet
    lateinit var lineD6Dead: AnimatorSet
    lateinit var lineD6StartTask: () -> Unit
    lateinit var lineD6DeadTask: () -> Unit
    lateinit var lineD7Start: AnimatorSet
    lateinit var lineD7Dead: AnimatorSet
    lateinit var lineD7DeadTask: () -> Unit
    lateinit var cCircleStart: AnimatorSet
    lateinit var cCircleStatic: AnimatorSet
    lateinit var cCircleStartTask: () -> Unit
    lateinit var cCircleStaticTask: () -> Unit
    lateinit var drCircleStartTask: () -> Unit
    lateinit var drCircleOneTask: () -> Unit
    lateinit var drCircleEndTask: () -> Unit
    lateinit var drCircleDeadTask: () -> Unit
    lateinit var elCircleStart: AnimatorSet
    lateinit var flCircleStart: AnimatorSet
    lateinit var flCircleStartTask: () -> Unit
    lateinit var flaCircleEnd: AnimatorSet
    lateinit var flaCircleEndTask: () -> Unit
    lateinit var frCircleStart: AnimatorSet
    lateinit var frCircleOne: AnimatorSet
    lateinit var frCircleEnd: AnimatorSet
    lateinit var frCircleDead: AnimatorSet
    lateinit var frCircleStartTask: () -> Unit
    lateinit var glCircleOne: AnimatorSet
    lateinit var glCircleEnd: AnimatorSet
    lateinit var glCircleOneTask: () -> Unit
    lateinit var glCircleEndTask: () -> Unit
    lateinit var grCircleStart: AnimatorSet
    lateinit var grCircleStartTask: () -> Unit
    lateinit var graCircleEnd: AnimatorSet
    lateinit var graCircleEndTask: () -> Unit
    lateinit var hlCircleStartTask: () -> Unit
    lateinit var hlCircleOneTask: () -> Unit
    lateinit var hlCircleEndTask: () -> Unit
    lateinit var hlCircleDeadTask: () -> Unit
    lateinit var ilCircleStart: AnimatorSet
    lateinit var ilCircleOne: AnimatorSet
    lateinit var ilCircleStartTask: () -> Unit
    lateinit var ilCircleOneTask: () -> Unit
    lateinit var jlCircleOne: AnimatorSet
    lateinit var jlCircleOneTask: () -> Unit
    lateinit var jlaCircleDead: AnimatorSet
    lateinit var jlaCircleDeadTask: () -> Unit
    lateinit var klbCircleStart: AnimatorSet
    lateinit var klbCircleOne: AnimatorSet
    lateinit var klbCircleEnd: AnimatorSet
    lateinit var klbCircleDead: AnimatorSet
    lateinit var krtCircleEnd: AnimatorSet
    lateinit var krtCircleDead: AnimatorSet
    lateinit var krtCircleEndTask: () -> Unit
    lateinit var krtCircleDeadTask: () -> Unit
    lateinit var lCircleStartTask: () -> Unit
    lateinit var nCircleOneTask: () -> Unit
    /**
     * Kotlin does not allow lateinit on primitive types such as Int, so these colours start at 0.
     * A read before assignment silently returns 0, which as an Android colour int is fully
     * transparent, instead of throwing.
     */
    var bDarkColor = 0
    var bLightColor = 0
    var cDarkColor = 0
    var eDarkColor = 0
    var eLightColor = 0

}
