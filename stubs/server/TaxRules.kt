// Stands in for the app's API server (the real one can't be had): the Indian income-tax rules it
// computes with. FY ids are the starting year (2019 = FY 2019-20 ... 2025 = FY 2025-26); old and new
// regime slabs, standard deduction, deduction limits, rebate u/s 87A, surcharge and 4% cess.
package server

import com.google.gson.JsonObject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

object TaxRules {
    val YEARS = 2019..2025
    const val DEFAULT_YEAR = 2025
    private const val L = 100_000L

    /** Deduction limits (old regime) by slug; a group limit caps the sum of its leaves. */
    val GROUP_80C = listOf("exemptions_80c_elss", "exemptions_80c_ppf", "exemptions_80c_epf", "exemptions_80c_life_insurance")
    private val LIMITS = mapOf(
        "exemptions_80c" to 150_000L, "exemptions_80ccd_nps" to 50_000L, "exemptions_health_insurance" to 25_000L,
        "exemptions_home_loan_interest" to 200_000L, "exemptions_electic_vehicle_loan_interest" to 150_000L,
        "exemptions_80tta" to 10_000L, "exemptions_infra_bond" to 0L, "exemptions_rajivgandhi_bond" to 0L
    )
    /** Schemes whose deduction ended before FY 2019-20 (80CCF infrastructure bonds, 80CCG RGESS). */
    val DISABLED = listOf("exemptions_infra_bond", "exemptions_rajivgandhi_bond")

    /** The deductions a year's [incomes] can't claim: the closed schemes, and 80GG when HRA is received. */
    fun disabled(incomes: Map<String, Long>) = DISABLED + listOfNotNull("exemptions_rent_paid".takeIf { (incomes["income_salary_hra"] ?: 0L) > 0 })

    fun maxLimits(senior: Boolean): Map<String, Long> = LIMITS.toMutableMap().also { m ->
        GROUP_80C.forEach { m[it] = LIMITS.getValue("exemptions_80c") }
        if (senior) m["exemptions_health_insurance"] = 50_000L
    }

    /** Slabs as (upper bound of the slab, rate in percent); the first slab is the nil slab. */
    fun slabs(fy: Int, regime: String, age: Int): List<Pair<Long, Int>> = if (regime == "old") {
        val basic = when { age >= 80 -> 5 * L; age >= 60 -> 3 * L; else -> 25 * L / 10 }
        listOf(basic to 0, 5 * L to 5, 10 * L to 20, Long.MAX_VALUE to 30).filter { it.first >= basic }
    } else when {
        fy <= 2022 -> listOf(25 * L / 10 to 0, 5 * L to 5, 75 * L / 10 to 10, 10 * L to 15, 125 * L / 10 to 20, 15 * L to 25, Long.MAX_VALUE to 30)
        fy == 2023 -> listOf(3 * L to 0, 6 * L to 5, 9 * L to 10, 12 * L to 15, 15 * L to 20, Long.MAX_VALUE to 30)
        fy == 2024 -> listOf(3 * L to 0, 7 * L to 5, 10 * L to 10, 12 * L to 15, 15 * L to 20, Long.MAX_VALUE to 30)
        else -> listOf(4 * L to 0, 8 * L to 5, 12 * L to 10, 16 * L to 15, 20 * L to 20, 24 * L to 25, Long.MAX_VALUE to 30)
    }

    private fun standardDeduction(fy: Int, regime: String) = when {
        regime == "old" -> 50_000L
        fy <= 2022 -> 0L
        fy == 2023 -> 50_000L
        else -> 75_000L
    }

    /** (income limit, maximum rebate) u/s 87A. */
    private fun rebate87A(fy: Int, regime: String) = when {
        regime == "old" || fy <= 2022 -> 5 * L to 12_500L
        fy <= 2024 -> 7 * L to 25_000L
        else -> 12 * L to 60_000L
    }

    private fun pct(amount: Long, rate: Double) = (amount * rate / 100.0).roundToLong()

    /** Age on 31 March at the end of the financial year, from "yyyy-MM-dd"; 0 when unknown. */
    fun age(dob: String?, fy: Int): Int {
        val parts = dob?.split("-") ?: return 0
        val y = parts.getOrNull(0)?.toIntOrNull() ?: return 0
        val m = parts.getOrNull(1)?.toIntOrNull() ?: return 0
        val d = parts.getOrNull(2)?.toIntOrNull() ?: return 0
        val a = fy + 1 - y
        return if (m > 3 && d > 0) a - 1 else a
    }

    /**
     * The split rows of one regime for the stored inputs (slug -> yearly amount):
     * A gross total income, AR exempt HRA, B Chapter VI-A and 24(b) deductions, BR standard
     * deduction, C taxable income = DL (at slab rates) + DR (at special rates); EL..JL the slab
     * portions of DL and ELA..JLA their tax; ER/FR/GR short-term gains u/s 111A, long-term gains
     * u/s 112A and other long-term gains with their tax ERA/FRA/GRA; KL = slab tax, KR = special
     * tax, L = KL + KR, LL rebate u/s 87A, LR surcharge, M = L - LL + LR, ML 4% cess, N = M + ML.
     */
    fun split(fy: Int, regime: String, incomes: Map<String, Long>, exemptions: Map<String, Long>, salaried: Boolean, age: Int): JsonObject {
        val old = regime == "old"
        fun inc(slug: String) = max(0L, incomes[slug] ?: 0L)
        val disabledSlugs = disabled(incomes)
        fun ded(slug: String) = if (slug in disabledSlugs) 0L else min(max(0L, exemptions[slug] ?: 0L), maxLimits(age >= 60)[slug] ?: Long.MAX_VALUE)
        val salary = incomes.filterKeys { it.startsWith("income_salary_") }.values.sumOf { max(0L, it) }
        val stcg = inc("income_capital_gains_stcg_111a")
        val ltcg112a = inc("income_capital_gains_ltcg_112a")
        val ltcgOther = inc("income_capital_gains_ltcg_other")
        val houseProperty = inc("income_house_property_rent") - pct(inc("income_house_property_rent"), 30.0)
        val others = incomes.filterKeys { it.startsWith("income_other_") }.values.sumOf { max(0L, it) }
        val special = stcg + ltcg112a + ltcgOther
        val a = salary + houseProperty + others + special

        val ar = if (old) min(ded("exemptions_hra"), inc("income_salary_hra")) else 0L
        val br = if (salaried || salary > 0) min(standardDeduction(fy, regime), salary - ar) else 0L
        val b = if (!old) 0L else min(
            min(GROUP_80C.sumOf { ded(it) }, LIMITS.getValue("exemptions_80c")) +
                listOf("exemptions_80ccd_nps", "exemptions_health_insurance", "exemptions_home_loan_interest",
                    "exemptions_education_loan_interest", "exemptions_electic_vehicle_loan_interest", "exemptions_80tta", "exemptions_rent_paid")
                    .sumOf { ded(it) },
            max(0L, a - ar - br - special)
        )
        val c = a - ar - br - b
        val dr = special
        val dl = c - dr

        val out = JsonObject()
        listOf("A" to a, "AR" to ar, "B" to b, "BR" to br, "C" to c, "DL" to dl, "DR" to dr).forEach { out.addProperty(it.first, it.second) }
        // Slab portions of the normal income: the nil slab is left out, the taxed ones fill EL..JL.
        val table = slabs(fy, regime, age)
        var lower = 0L
        var kl = 0L
        val names = listOf("E", "F", "G", "H", "I", "J")
        var taxed = 0
        for ((upper, rate) in table) {
            val part = max(0L, min(dl, upper) - lower)
            if (rate > 0) {
                val tax = pct(part, rate.toDouble())
                out.addProperty(names[taxed] + "L", part)
                out.addProperty(names[taxed] + "LA", tax)
                kl += tax
                taxed++
            }
            lower = upper
        }
        // Resident individuals set an unused basic exemption off against 111A/112A gains.
        var unused = max(0L, table.first().first - dl)
        fun setOff(x: Long): Long = (x - min(x, unused)).also { unused -= min(x, unused) }
        val newRates = fy >= 2024
        val era = pct(setOff(stcg), if (newRates) 20.0 else 15.0)
        val fra = pct(setOff(max(0L, ltcg112a - if (newRates) 125_000L else L)), if (newRates) 12.5 else 10.0)
        val gra = pct(setOff(ltcgOther), if (newRates) 12.5 else 20.0)
        listOf("ER" to stcg, "ERA" to era, "FR" to ltcg112a, "FRA" to fra, "GR" to ltcgOther, "GRA" to gra)
            .forEach { out.addProperty(it.first, it.second) }
        val kr = era + fra + gra
        val l = kl + kr

        // 87A: not against tax on 112A gains; from FY 2025-26 (new regime) only against slab tax.
        val (limit, cap) = rebate87A(fy, regime)
        val rebatable = if (!old && fy >= 2025) kl else l - fra
        var ll = if (c <= limit) min(cap, rebatable) else 0L
        // New regime from FY 2023-24: marginal relief, the tax never exceeds the income above the limit.
        if (!old && fy >= 2023 && c > limit && l - (c - limit) > 0) ll = min(rebatable, l - (c - limit))
        val afterRebate = l - ll
        val surchargeRate = when {
            c > 500 * L -> if (!old && fy >= 2023) 25.0 else 37.0
            c > 200 * L -> 25.0
            c > 100 * L -> 15.0
            c > 50 * L -> 10.0
            else -> 0.0
        }
        val lr = pct(afterRebate, surchargeRate)
        val m = afterRebate + lr
        val ml = pct(m, 4.0)
        listOf("KL" to kl, "KR" to kr, "L" to l, "LL" to ll, "LR" to lr, "M" to m, "ML" to ml, "N" to m + ml, "tax_payable" to m + ml)
            .forEach { out.addProperty(it.first, it.second) }
        out.addProperty("regime", regime)
        out.addProperty("fy_id", fy)
        return out
    }
}
