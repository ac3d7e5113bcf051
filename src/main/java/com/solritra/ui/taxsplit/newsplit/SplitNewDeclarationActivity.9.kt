package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import views.Box
import views.Circle
import views.Line

/**
 * Every field here except flowStep is lateinit, so each must be assigned before its first read.
 * Reading one early throws UninitializedPropertyAccessException, not null. Use
 * this::name.isInitialized to test a field without risking that.
 */
class SplitNewDeclarationActivity : BaseActivity() {

    /**
     * Function-typed lateinit fields take no arguments and return Unit. Calling one before it is
     * assigned throws like any other lateinit read, so an assignment must come before the first
     * invocation.
     */
    lateinit var boxDLEndTask: () -> Unit

    /**
     * android.animation.AnimatorSet fields. A lateinit field holds whichever set was assigned
     * last. Assigning again replaces the reference but does not cancel a set already started
     * through the old one.
     */
    lateinit var boxERADead: AnimatorSet

    lateinit var boxGREndTask: () -> Unit

    lateinit var boxKLOne: AnimatorSet

    lateinit var boxDLOneTask: () -> Unit

    lateinit var boxGRDeadTask: () -> Unit

    lateinit var boxERADeadTask: () -> Unit

    lateinit var boxGRAStart: AnimatorSet

    lateinit var boxKLFour: AnimatorSet

    lateinit var crCircleStartTask: () -> Unit

    lateinit var grCircleStartTask: () -> Unit

    lateinit var boxKLFive: AnimatorSet

    lateinit var klCircleOne: AnimatorSet

    lateinit var laCircleStart: AnimatorSet

    lateinit var klCircleEnd: AnimatorSet

    lateinit var laCircleEnd: AnimatorSet

    lateinit var boxGRAStartTask: () -> Unit

    lateinit var boxKLEnd: AnimatorSet

    lateinit var boxDLSevenTask: () -> Unit

    lateinit var klCircleOneTask: () -> Unit

    lateinit var laCircleEndTask: () -> Unit

    /**
     * View fields typed as Circle, Line and Box from the views package. They are non-null lateinit
     * references, so code reading them cannot null-check and must rely on assignment order
     * instead.
     */
    lateinit var kltCircle: Circle

    lateinit var boxDLEightTask: () -> Unit

    lateinit var boxKLDead: AnimatorSet

    lateinit var klCircleEndTask: () -> Unit

    lateinit var laCircleDeadTask: () -> Unit

    lateinit var graCircleDead: AnimatorSet

    lateinit var mlCircleStart: AnimatorSet

    lateinit var boxMLStart: AnimatorSet

    lateinit var kltCircleEnd: AnimatorSet

    lateinit var mlCircleStartTask: () -> Unit

    lateinit var boxKLFourTask: () -> Unit

    lateinit var boxMLStartTask: () -> Unit

    lateinit var graCircleDeadTask: () -> Unit

    lateinit var kltCircleDead: AnimatorSet

    lateinit var mlCircleEndTask: () -> Unit

    lateinit var boxKLFiveTask: () -> Unit

    lateinit var boxNStart: AnimatorSet

    lateinit var boxKLEndTask: () -> Unit

    lateinit var boxNDead: AnimatorSet

    lateinit var kltCircleDeadTask: () -> Unit

    lateinit var lineC5Start: AnimatorSet

    lateinit var boxKLDeadTask: () -> Unit

    lateinit var boxNDeadTask: () -> Unit

    lateinit var lineC5StartTask: () -> Unit

    lateinit var hlaCircleStart: AnimatorSet

    lateinit var lineC6Dead: AnimatorSet

    lateinit var hlaCircleOne: AnimatorSet

    lateinit var lineC6DeadTask: () -> Unit

    lateinit var fraCircleStart: AnimatorSet

    lateinit var hlaCircleOneTask: () -> Unit

    lateinit var boxELStart: AnimatorSet

    lateinit var hlaCircleEndTask: () -> Unit

    lateinit var d1Line: Line

    lateinit var gLABox: Box

    lateinit var d2Line: Line

    lateinit var elaCircleStart: AnimatorSet

    lateinit var fraCircleStartTask: () -> Unit

    lateinit var d3Line: Line

    lateinit var fraCircleOneTask: () -> Unit

    lateinit var boxELStartTask: () -> Unit

    lateinit var lineB14Start: AnimatorSet

    lateinit var elaCircleStartTask: () -> Unit

    lateinit var lineB14Dead: AnimatorSet

    lateinit var elaCircleOneTask: () -> Unit

    lateinit var boxLADead: AnimatorSet

    lateinit var lineB14StartTask: () -> Unit

    lateinit var lineB14DeadTask: () -> Unit

    lateinit var boxDLEnd: AnimatorSet

    lateinit var boxLAOne: AnimatorSet

    lateinit var boxDLDead: AnimatorSet

    lateinit var boxELDeadTask: () -> Unit

    lateinit var boxFRStart: AnimatorSet

    lateinit var boxILOneTask: () -> Unit

    lateinit var boxLATwo: AnimatorSet

    lateinit var lineB2StartTask: () -> Unit

    lateinit var lineB15StartTask: () -> Unit

    lateinit var lineC10StartTask: () -> Unit

    lateinit var erCircleEnd: AnimatorSet

    lateinit var glCircleEndTask: () -> Unit

    lateinit var ilaCircleEnd: AnimatorSet

    lateinit var kpCircleEndTask: () -> Unit

    lateinit var jLBox: Box

    lateinit var crCircle: Circle

    lateinit var boxDLOne: AnimatorSet

    lateinit var boxELFourTask: () -> Unit

    lateinit var boxFROne: AnimatorSet

    lateinit var boxILTwoTask: () -> Unit

    lateinit var boxLAThree: AnimatorSet

    lateinit var lineB2DeadTask: () -> Unit

    lateinit var lineB15DeadTask: () -> Unit

    lateinit var lineC10DeadTask: () -> Unit

    lateinit var lineC23DeadTask: () -> Unit

    lateinit var erCircleDead: AnimatorSet

    lateinit var glCircleDeadTask: () -> Unit

    lateinit var ilaCircleDead: AnimatorSet

    lateinit var kpCircleDeadTask: () -> Unit

    lateinit var kLBox: Box

    lateinit var elaCircle: Circle

    lateinit var boxDLTwo: AnimatorSet

    lateinit var boxELThree: AnimatorSet

    lateinit var boxFRDead: AnimatorSet

    lateinit var boxILThreeTask: () -> Unit

    lateinit var boxLAFour: AnimatorSet

    lateinit var lineB3Start: AnimatorSet

    lateinit var lineB16Start: AnimatorSet

    lateinit var lineC11Start: AnimatorSet

    lateinit var lineC24Start: AnimatorSet

    lateinit var erCircleStartTask: () -> Unit

    lateinit var glaCircleStart: AnimatorSet

    lateinit var ilaCircleStartTask: () -> Unit

    lateinit var krCircleStart: AnimatorSet

    lateinit var kLABox: Box

    lateinit var fraCircle: Circle

    lateinit var boxDLThree: AnimatorSet

    lateinit var boxELTwo: AnimatorSet

    lateinit var boxFRStartTask: () -> Unit

    lateinit var boxILFourTask: () -> Unit

    lateinit var boxLADeadTask: () -> Unit

    lateinit var lineB3Dead: AnimatorSet

    lateinit var lineB16Dead: AnimatorSet

    lateinit var lineC11Dead: AnimatorSet

    lateinit var lineC24Dead: AnimatorSet

    lateinit var erCircleOneTask: () -> Unit

    lateinit var glaCircleOne: AnimatorSet

    lateinit var ilaCircleOneTask: () -> Unit

    lateinit var krCircleOne: AnimatorSet

    lateinit var mLBox: Box

    lateinit var erCircle: Circle

    lateinit var boxDLFour: AnimatorSet

    lateinit var boxELEnd: AnimatorSet

    lateinit var boxFROneTask: () -> Unit

    lateinit var boxILEnd: AnimatorSet

    lateinit var nBox: Box

    lateinit var boxELOne: AnimatorSet

    lateinit var boxLAOneTask: () -> Unit

    lateinit var boxDLSeven: AnimatorSet

    lateinit var boxGREnd: AnimatorSet

    lateinit var boxDLEight: AnimatorSet

    lateinit var boxELEndTask: () -> Unit

    lateinit var boxGROne: AnimatorSet

    lateinit var boxELOneTask: () -> Unit

    lateinit var boxGRDead: AnimatorSet

    lateinit var crCircleStart: AnimatorSet

    lateinit var grCircleStart: AnimatorSet

    /**
     * lateinit is not allowed on primitive types such as Int, so this counter needs an explicit
     * initial value. It starts at 0 for each new activity instance. Nothing shown here persists
     * it, so after the activity is recreated it begins at 0 again.
     */
    var flowStep = 0

    lateinit var hlaCircleStartTask: () -> Unit

    lateinit var kltCircleEndTask: () -> Unit

    lateinit var lineB15Dead: AnimatorSet

    lateinit var lineC6Start: AnimatorSet

    lateinit var nCircle: Circle

    lateinit var boxDLFive: AnimatorSet

    lateinit var boxERAOne: AnimatorSet

    lateinit var boxGROneTask: () -> Unit

    lateinit var boxKLOneTask: () -> Unit

    lateinit var boxNStartTask: () -> Unit

    lateinit var d4Line: Line

    lateinit var erCircleDeadTask: () -> Unit

    lateinit var gLBox: Box

    lateinit var iLABox: Box

    lateinit var kltCircleOne: AnimatorSet

    lateinit var boxDLSix: AnimatorSet

    lateinit var boxKLStart: AnimatorSet

    lateinit var boxLAStart: AnimatorSet

    lateinit var graCircleEnd: AnimatorSet

    lateinit var klCircleStart: AnimatorSet

    lateinit var laCircleStartTask: () -> Unit
}
