package app.taxcalc

import org.json.JSONObject

/**
 * One regime's tax split as the server computes it: one amount per box of the split screen
 * (rowA ... rowN). parse reads them from the response's "data" object, keyed by the box letters
 * ("A", "AR", "B", ... "N"), the same keys as the config's tax_split_labels.
 */
class TaxResult {
    var rowA: Long = 0
    var rowAR: Long = 0
    var rowB: Long = 0
    var rowBR: Long = 0
    var rowC: Long = 0
    var rowDL: Long = 0
    var rowDR: Long = 0
    var rowEL: Long = 0
    var rowELA: Long = 0
    var rowER: Long = 0
    var rowERA: Long = 0
    var rowFL: Long = 0
    var rowFLA: Long = 0
    var rowFR: Long = 0
    var rowFRA: Long = 0
    var rowGL: Long = 0
    var rowGLA: Long = 0
    var rowGR: Long = 0
    var rowGRA: Long = 0
    var rowHL: Long = 0
    var rowHLA: Long = 0
    var rowIL: Long = 0
    var rowILA: Long = 0
    var rowJL: Long = 0
    var rowJLA: Long = 0
    var rowKL: Long = 0
    var rowKR: Long = 0
    var rowL: Long = 0
    var rowLL: Long = 0
    var rowLR: Long = 0
    var rowM: Long = 0
    var rowML: Long = 0
    var rowN: Long = 0

    fun parse(response: JSONObject) {
        val json = response.optJSONObject("data") ?: response
        rowA = json.optLong("A"); rowAR = json.optLong("AR"); rowB = json.optLong("B")
        rowBR = json.optLong("BR"); rowC = json.optLong("C"); rowDL = json.optLong("DL")
        rowDR = json.optLong("DR"); rowEL = json.optLong("EL"); rowELA = json.optLong("ELA")
        rowER = json.optLong("ER"); rowERA = json.optLong("ERA"); rowFL = json.optLong("FL")
        rowFLA = json.optLong("FLA"); rowFR = json.optLong("FR"); rowFRA = json.optLong("FRA")
        rowGL = json.optLong("GL"); rowGLA = json.optLong("GLA"); rowGR = json.optLong("GR")
        rowGRA = json.optLong("GRA"); rowHL = json.optLong("HL"); rowHLA = json.optLong("HLA")
        rowIL = json.optLong("IL"); rowILA = json.optLong("ILA"); rowJL = json.optLong("JL")
        rowJLA = json.optLong("JLA"); rowKL = json.optLong("KL"); rowKR = json.optLong("KR")
        rowL = json.optLong("L"); rowLL = json.optLong("LL"); rowLR = json.optLong("LR")
        rowM = json.optLong("M"); rowML = json.optLong("ML"); rowN = json.optLong("N")
    }
}
