package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import vc.Box
import vc.Circle
import vc.Line

/**
 * None of these fields is assigned here. Reading any box, line, circle, AnimatorSet or task before
 * it is set throws UninitializedPropertyAccessException.
 */
class SplitNewDeclarationActivity : BaseActivity() {

    //region Variable Declaration

    lateinit var aBox: Box
    lateinit var cBox: Box

    lateinit var b3Line: Line
    lateinit var b4Line: Line
    lateinit var b5Line: Line
    lateinit var b6Line: Line
    lateinit var b16Line: Line
    lateinit var b17Line: Line
    lateinit var b18Line: Line
    lateinit var c1Line: Line
    lateinit var c9Line: Line

    lateinit var cCircle: Circle
    lateinit var flCircle: Circle
    lateinit var jlCircle: Circle
    lateinit var mlCircle: Circle
    lateinit var mrCircle: Circle
    lateinit var nlCircle: Circle
    lateinit var nrCircle: Circle

    /**
     * Each AnimatorSet field holds a single instance. Replacing it while the old set is still
     * running leaves the old set unreachable through this field, so it can no longer be cancelled
     * through it.
     */
    lateinit var boxALEnd: AnimatorSet
    /**
     * The task fields are non-null lambdas. Calling one before it is assigned throws instead of
     * doing nothing, and comparing it to null will not compile. Guard optional calls with
     * ::boxALOneTask.isInitialized or the matching reference.
     */
    lateinit var boxALOneTask: () -> Unit
    lateinit var boxALEndTask: () -> Unit

    lateinit var boxARDead: AnimatorSet

    lateinit var boxDREnd: AnimatorSet
    lateinit var boxDROne: AnimatorSet
    lateinit var boxDRTwo: AnimatorSet
    lateinit var boxDRThree: AnimatorSet
    lateinit var boxDRFour: AnimatorSet
    lateinit var boxDRFive: AnimatorSet
    lateinit var boxDRStartTask: () -> Unit
    lateinit var boxDREndTask: () -> Unit
    lateinit var boxDRThreeTask: () -> Unit
    lateinit var boxDRFiveTask: () -> Unit

    lateinit var boxFLOne: AnimatorSet
    lateinit var boxFLDead: AnimatorSet
    lateinit var boxFLStartTask: () -> Unit
    lateinit var boxFLOneTask: () -> Unit

    lateinit var boxFROne: AnimatorSet
    lateinit var boxFREnd: AnimatorSet
    lateinit var boxFREndTask: () -> Unit

    lateinit var boxFRAOne: AnimatorSet
    lateinit var boxFRADead: AnimatorSet
    lateinit var boxFRAStartTask: () -> Unit
    lateinit var boxFRAOneTask: () -> Unit
    lateinit var boxFRADeadTask: () -> Unit

    lateinit var boxGROneTask: () -> Unit
    lateinit var boxGREndTask: () -> Unit
    lateinit var boxGRDeadTask: () -> Unit

    lateinit var boxHLStart: AnimatorSet

    lateinit var boxILOne: AnimatorSet
    lateinit var boxILEnd: AnimatorSet
    lateinit var boxILEndTask: () -> Unit
    lateinit var boxILDeadTask: () -> Unit

    lateinit var boxJLStart: AnimatorSet
    lateinit var boxJLOne: AnimatorSet
    lateinit var boxJLOneTask: () -> Unit
    lateinit var boxJLDeadTask: () -> Unit

    lateinit var boxKLStartTask: () -> Unit
    lateinit var boxKLOneTask: () -> Unit
    lateinit var boxKLTwoTask: () -> Unit
    lateinit var boxKLThreeTask: () -> Unit

    lateinit var boxKRTwo: AnimatorSet
    lateinit var boxKRThree: AnimatorSet
    lateinit var boxKRFour: AnimatorSet
    lateinit var boxKRFive: AnimatorSet
    lateinit var boxKROneTask: () -> Unit
    lateinit var boxKRThreeTask: () -> Unit
    lateinit var boxKRFiveTask: () -> Unit
    lateinit var boxKREndTask: () -> Unit

    lateinit var boxLROneTask: () -> Unit
    lateinit var boxLREndTask: () -> Unit
    lateinit var boxLRDeadTask: () -> Unit

    lateinit var boxMLStart: AnimatorSet

    lateinit var lineB4Start: AnimatorSet
    lateinit var lineB4StartTask: () -> Unit
    lateinit var lineB4DeadTask: () -> Unit
    lateinit var lineB5Start: AnimatorSet
    lateinit var lineB8DeadTask: () -> Unit
    lateinit var lineB9Start: AnimatorSet
    lateinit var lineB9Dead: AnimatorSet
    lateinit var lineB9StartTask: () -> Unit

    lateinit var lineC3DeadTask: () -> Unit
    lateinit var lineC4Start: AnimatorSet
    lateinit var lineC4Dead: AnimatorSet
    lateinit var lineC4StartTask: () -> Unit

    lateinit var lineD3Start: AnimatorSet
    lateinit var lineD3StartTask: () -> Unit
    lateinit var lineD3DeadTask: () -> Unit
    lateinit var lineD4Start: AnimatorSet
    lateinit var lineD4Dead: AnimatorSet
    lateinit var lineD4StartTask: () -> Unit

    lateinit var cCircleEnd: AnimatorSet

    lateinit var dlCircleDeadTask: () -> Unit

    lateinit var drCircleStart: AnimatorSet
    lateinit var drCircleOne: AnimatorSet
    lateinit var drCircleEnd: AnimatorSet
    lateinit var drCircleDead: AnimatorSet
    lateinit var drCircleEndTask: () -> Unit
    lateinit var drCircleDeadTask: () -> Unit

    lateinit var flCircleOne: AnimatorSet
    lateinit var flCircleEnd: AnimatorSet
    lateinit var flCircleEndTask: () -> Unit

    lateinit var flaCircleDead: AnimatorSet
    lateinit var flaCircleStartTask: () -> Unit
    lateinit var flaCircleOneTask: () -> Unit
    lateinit var flaCircleEndTask: () -> Unit

    lateinit var fraCircleStart: AnimatorSet
    lateinit var fraCircleOne: AnimatorSet
    lateinit var fraCircleEnd: AnimatorSet
    lateinit var fraCircleOneTask: () -> Unit
    lateinit var fraCircleEndTask: () -> Unit

    lateinit var grCircleStart: AnimatorSet
    lateinit var grCircleOne: AnimatorSet
    lateinit var grCircleEnd: AnimatorSet
    lateinit var grCircleEndTask: () -> Unit
    lateinit var grCircleDeadTask: () -> Unit

    lateinit var hlCircleDeadTask: () -> Unit

    lateinit var hrCircleStart: AnimatorSet
    lateinit var hrCircleOne: AnimatorSet
    lateinit var hrCircleEnd: AnimatorSet

    lateinit var hraCircleStart: AnimatorSet
    lateinit var hraCircleStartTask: () -> Unit

    lateinit var ilCircleDead: AnimatorSet
    lateinit var ilCircleDeadTask: () -> Unit

    lateinit var jlCircleEnd: AnimatorSet
    lateinit var jlCircleDead: AnimatorSet
    lateinit var jlCircleDeadTask: () -> Unit

    lateinit var jrCircleDead: AnimatorSet
    lateinit var jrCircleStartTask: () -> Unit
    lateinit var jrCircleOneTask: () -> Unit
    lateinit var jrCircleEndTask: () -> Unit

    lateinit var krbCircleOne: AnimatorSet
    lateinit var krbCircleEnd: AnimatorSet
    lateinit var krbCircleOneTask: () -> Unit
    lateinit var krbCircleEndTask: () -> Unit

    lateinit var lCircleOne: AnimatorSet
    lateinit var lCircleEnd: AnimatorSet
    lateinit var lCircleOneTask: () -> Unit
    lateinit var lCircleEndTask: () -> Unit

    lateinit var mlCircleEndTask: () -> Unit
    lateinit var mlCircleDeadTask: () -> Unit

    lateinit var mrCircleStart: AnimatorSet
    lateinit var mrCircleOne: AnimatorSet

    /**
     * These three counters are the only fields with a starting value. As plain Ints they cannot be
     * lateinit, so each one starts at zero whenever the activity is created.
     */
    var animationStep = 0
    var animationCount = 0
    var animationTotal = 0

    //endregion

}
