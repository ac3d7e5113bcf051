package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import qd.Keyframe
import vc.Box
import vc.Circle
import vc.Line
import zd.Task

/**
 * Every field but hDarkColor is lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException. Code that may run before setup can guard with
 * ::name.isInitialized. All are public vars, so any holder of this activity can replace them.
 */
class SplitNewDeclarationActivity : BaseActivity() {

    /**
     * lateinit is not allowed on primitive types such as Int, so this field gets an explicit
     * starting value instead. An early read returns 0 rather than throwing. Read as an ARGB color
     * int, 0 is fully transparent.
     */
    var hDarkColor = 0

    /**
     * These must be assigned before any animation that touches them is built. Each is a separate
     * reference, so reassigning one does not update an AnimatorSet or Task already created from
     * the old value.
     */
    lateinit var eRBox: Box
    lateinit var eRABox: Box
    lateinit var fLBox: Box
    lateinit var fLABox: Box
    lateinit var fRBox: Box
    lateinit var fRABox: Box

    lateinit var c9Line: Line
    lateinit var c10Line: Line
    lateinit var c11Line: Line
    lateinit var c12Line: Line
    lateinit var c13Line: Line

    lateinit var clCircle: Circle
    lateinit var elCircle: Circle
    lateinit var frCircle: Circle
    lateinit var llCircle: Circle

    /**
     * Each Task<Keyframe> is a separate lateinit slot. Assigning one does not fill in the others
     * that share its prefix.
     */
    lateinit var boxAStartTask: Task<Keyframe>

    /**
     * An AnimatorSet keeps its child animators, and through them their targets, for as long as
     * this field holds it. Reassigning the field does not cancel a set that is already running.
     */
    lateinit var boxBREnd: AnimatorSet
    lateinit var boxBRDead: AnimatorSet
    lateinit var boxBREndTask: Task<Keyframe>
    lateinit var boxBRDeadTask: Task<Keyframe>

    lateinit var boxCStart: AnimatorSet
    lateinit var boxCOne: AnimatorSet
    lateinit var boxCTwo: AnimatorSet
    lateinit var boxCThree: AnimatorSet
    lateinit var boxCTwoTask: Task<Keyframe>
    lateinit var boxCThreeTask: Task<Keyframe>

    lateinit var boxDRTwo: AnimatorSet
    lateinit var boxDRThree: AnimatorSet
    lateinit var boxDRStartTask: Task<Keyframe>
    lateinit var boxDRTwoTask: Task<Keyframe>
    lateinit var boxDRThreeTask: Task<Keyframe>
    lateinit var boxDRFourTask: Task<Keyframe>
    lateinit var boxDRFiveTask: Task<Keyframe>
    lateinit var boxDRSixTask: Task<Keyframe>

    lateinit var boxELStart: AnimatorSet
    lateinit var boxELEnd: AnimatorSet
    lateinit var boxELDead: AnimatorSet
    lateinit var boxELEndTask: Task<Keyframe>
    lateinit var boxELDeadTask: Task<Keyframe>

    lateinit var boxFRStart: AnimatorSet
    lateinit var boxFRStartTask: Task<Keyframe>
    lateinit var boxFRDeadTask: Task<Keyframe>
    lateinit var boxFROneTask: Task<Keyframe>

    lateinit var boxFRAStart: AnimatorSet
    lateinit var boxFRAEnd: AnimatorSet
    lateinit var boxFRADead: AnimatorSet

    lateinit var boxGLAStart: AnimatorSet
    lateinit var boxGLAOne: AnimatorSet
    lateinit var boxGLAStartTask: Task<Keyframe>
    lateinit var boxGLAOneTask: Task<Keyframe>

    lateinit var boxILStart: AnimatorSet
    lateinit var boxILDead: AnimatorSet
    lateinit var boxILOne: AnimatorSet
    lateinit var boxILStartTask: Task<Keyframe>
    lateinit var boxILEndTask: Task<Keyframe>
    lateinit var boxILDeadTask: Task<Keyframe>

    lateinit var boxJLEnd: AnimatorSet
    lateinit var boxJLDead: AnimatorSet
    lateinit var boxJLDeadTask: Task<Keyframe>

    lateinit var boxJLAStart: AnimatorSet
    lateinit var boxJLADead: AnimatorSet
    lateinit var boxJLAStartTask: Task<Keyframe>
    lateinit var boxJLADeadTask: Task<Keyframe>

    lateinit var boxKRTwo: AnimatorSet
    lateinit var boxKRFour: AnimatorSet
    lateinit var boxKRFive: AnimatorSet
    lateinit var boxKREnd: AnimatorSet
    lateinit var boxKRDead: AnimatorSet
    lateinit var boxKRStartTask: Task<Keyframe>
    lateinit var boxKRTwoTask: Task<Keyframe>

    lateinit var boxLOne: AnimatorSet
    lateinit var boxLDead: AnimatorSet
    lateinit var boxLDeadTask: Task<Keyframe>

    lateinit var boxLLStart: AnimatorSet
    lateinit var boxLLEnd: AnimatorSet
    lateinit var boxLLStartTask: Task<Keyframe>
    lateinit var boxLLEndTask: Task<Keyframe>

    lateinit var lineA4StartTask: Task<Keyframe>
    lateinit var lineA4DeadTask: Task<Keyframe>
    lateinit var lineA5Start: AnimatorSet
    lateinit var lineA5Dead: AnimatorSet
    lateinit var lineA5StartTask: Task<Keyframe>
    lateinit var lineA5DeadTask: Task<Keyframe>

    lateinit var lineB8Start: AnimatorSet
    lateinit var lineB8StartTask: Task<Keyframe>
    lateinit var lineB9Start: AnimatorSet
    lateinit var lineB9StartTask: Task<Keyframe>
    lateinit var lineB11StartTask: Task<Keyframe>
    lateinit var lineB11DeadTask: Task<Keyframe>
    lateinit var lineB12Start: AnimatorSet
    lateinit var lineB12Dead: AnimatorSet

    lateinit var lineC6StartTask: Task<Keyframe>
    lateinit var lineC6DeadTask: Task<Keyframe>
    lateinit var lineC7Start: AnimatorSet
    lateinit var lineC7Dead: AnimatorSet

    lateinit var lineD7StartTask: Task<Keyframe>
    lateinit var lineD7DeadTask: Task<Keyframe>
    lateinit var lineD8Start: AnimatorSet
    lateinit var lineD8Dead: AnimatorSet
    lateinit var lineD8StartTask: Task<Keyframe>

    /**
     * Circle animations follow the same lateinit rule. A set or task must be assigned before it is
     * started or read.
     */
    lateinit var clCircleEnd: AnimatorSet
    lateinit var clCircleDead: AnimatorSet
    lateinit var clCircleEndTask: Task<Keyframe>
    lateinit var clCircleDeadTask: Task<Keyframe>

    lateinit var elCircleEnd: AnimatorSet
    lateinit var elCircleDead: AnimatorSet
    lateinit var elCircleStartTask: Task<Keyframe>
    lateinit var elCircleOneTask: Task<Keyframe>
    lateinit var elCircleDeadTask: Task<Keyframe>

    lateinit var flaCircleStart: AnimatorSet
    lateinit var flaCircleStartTask: Task<Keyframe>
    lateinit var flaCircleOneTask: Task<Keyframe>

    lateinit var frCircleEndTask: Task<Keyframe>

    lateinit var fraCircleStart: AnimatorSet
    lateinit var fraCircleOne: AnimatorSet

    lateinit var glCircleStart: AnimatorSet
    lateinit var glCircleStartTask: Task<Keyframe>

    lateinit var glaCircleDead: AnimatorSet
    lateinit var glaCircleDeadTask: Task<Keyframe>

    lateinit var grCircleStart: AnimatorSet

    lateinit var graCircleStart: AnimatorSet
    lateinit var graCircleStartTask: Task<Keyframe>
    lateinit var graCircleOneTask: Task<Keyframe>

    lateinit var hlaCircleEnd: AnimatorSet
    lateinit var hlaCircleStartTask: Task<Keyframe>
    lateinit var hlaCircleOneTask: Task<Keyframe>

    lateinit var ilaCircleOne: AnimatorSet
    lateinit var ilaCircleEnd: AnimatorSet
    lateinit var ilaCircleOneTask: Task<Keyframe>
    lateinit var ilaCircleEndTask: Task<Keyframe>
    lateinit var ilaCircleDeadTask: Task<Keyframe>

    lateinit var jlaCircleStart: AnimatorSet
    lateinit var jlaCircleOne: AnimatorSet
    lateinit var jlaCircleOneTask: Task<Keyframe>
    lateinit var jlaCircleEndTask: Task<Keyframe>

    lateinit var klbCircleEndTask: Task<Keyframe>
    lateinit var klbCircleDeadTask: Task<Keyframe>

    lateinit var krCircleStart: AnimatorSet
    lateinit var krCircleOne: AnimatorSet
    lateinit var krCircleStartTask: Task<Keyframe>
    lateinit var krCircleOneTask: Task<Keyframe>

    lateinit var lCircleEnd: AnimatorSet
    lateinit var lCircleDeadTask: Task<Keyframe>

    lateinit var llCircleEnd: AnimatorSet
}
