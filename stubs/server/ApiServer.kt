// Stands in for the app's API server (the real one can't be had): a small working server on
// localhost that serves every api.TaxApiService call under /v1/ (plus the config, tax-data and
// tax-split calls): accounts with salted password hashes and bearer tokens, profiles and their tax
// data per financial year, the old/new regime split computed by TaxRules, and contact, share,
// rating and purchase-event records. State lives in memory. Answers are {"data", "message"} or,
// on failure, an HTTP error with {"message", "errors": {field: [texts]}}.
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class ApiServer {
    private class Fail(val status: Int, message: String, val errors: Map<String, String> = emptyMap()) : Exception(message)

    private class Account(val id: Int, var type: String) {
        var name: String? = null
        var email: String? = null
        var salt: ByteArray? = null
        var hash: ByteArray? = null
        var activeProfileId: Int? = null
        var fy = TaxRules.DEFAULT_YEAR
        val device = JsonObject()
    }

    private class Profile(val id: Int, val accountId: Int) {
        var name: String? = null
        var dob: String? = null
        var gender: String? = null
        var salaried: Boolean? = null
        var residence: String? = null
        var approxIncome: JsonElement? = null
        /** For a profile imported from the old app: its name, creation date and year, so a repeated sync adds it once. */
        var importKey: String? = null
        /** fy_id -> section ("incomes", "exemptions", "preserved") -> slug -> yearly amount. */
        val data = HashMap<Int, HashMap<String, HashMap<String, Long>>>()
        val complete get() = !name.isNullOrBlank() && dob != null && gender != null && salaried != null && residence != null
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val accounts = LinkedHashMap<Int, Account>()
    private val profiles = LinkedHashMap<Int, Profile>()
    private val tokens = HashMap<String, Int>()
    private val records = HashMap<String, MutableList<JsonObject>>()
    private var lastId = 0
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The base URL for ApiClient (system property mytax.api.url), valid after start. */
    var url: String = ""
        private set

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the port. */
    fun start(port: Int = 0): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        executor = Executors.newCachedThreadPool { r -> Thread(r, "api-server").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        http = server
        url = "http://127.0.0.1:${server.address.port}/v1/"
        return server.address.port
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
    }

    /** The stored records of one kind: contact, share, rating, purchase_event, password_reset. */
    fun records(kind: String): List<JsonObject> = synchronized(this) { records[kind].orEmpty().map { it.deepCopy() } }

    private fun handle(exchange: HttpExchange) {
        // A component's info page (config base_url + "/{fy_id}/{slug}"), as HTML from its label and
        // limit, and the about page (config about_url).
        val info = Regex("/v1/info/(\\d+)/(\\w+)").matchEntire(exchange.requestURI.path)
        val page = info?.destructured?.let { (fy, slug) ->
            val limit = TaxRules.maxLimits(false)[slug]?.let { "<p>Limit: Rs. $it a year.</p>" }.orEmpty()
            "<h3>${words(slug)}</h3><p>FY $fy: the yearly amount of ${words(slug)}.</p>$limit"
        } ?: if (exchange.requestURI.path == "/v1/info/about") "<h3>About</h3><p>Plans a salaried person's income tax under the old and the new regime.</p>" else null
        if (page != null) {
            val html = "<html><body>$page</body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.use { it.write(html) }
            return
        }
        var status = 200
        val reply = try {
            synchronized(this) { route(exchange) }
        } catch (e: Fail) {
            status = e.status
            JsonObject().apply {
                addProperty("message", e.message)
                add("errors", JsonObject().apply { e.errors.forEach { (k, v) -> add(k, JsonArray().apply { add(v) }) } })
            }
        } catch (e: Exception) {
            status = 500
            JsonObject().apply { addProperty("message", "Server error: ${e.message}") }
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): JsonObject {
        val path = ex.requestURI.path.trim('/').removePrefix("v1").trim('/').split('/')
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            throw Fail(400, "The request body is not a JSON object.")
        }
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
        val caller = tokens[token]?.let { accounts[it] }
        fun auth() = caller ?: throw Fail(401, "Unauthenticated.")
        fun fy() = query["fy_id"]?.toIntOrNull()?.takeIf { it in TaxRules.YEARS }
            ?: throw Fail(422, "Unknown financial year.", mapOf("fy_id" to "fy_id must be one of ${TaxRules.YEARS}."))
        fun profile() = profiles[path.getOrNull(1)?.toIntOrNull()]?.takeIf { it.accountId == auth().id }
            ?: throw Fail(404, "Profile not found.")
        val route = ex.requestMethod + " " + path.mapIndexed { i, s -> if (i == 1 && path[0] == "profiles") "{id}" else s }.joinToString("/")
        return when (route) {
            "POST auth/register" -> register(body, caller)
            "POST auth/login" -> login(body)
            "POST auth/social-login" -> socialLogin(body)
            "POST auth/password/reset" -> resetPassword(body)
            "GET config" -> ok(config(query["fy_id"]?.toIntOrNull() ?: caller?.fy ?: TaxRules.DEFAULT_YEAR))
            "GET user" -> ok(accountJson(auth(), token))
            "PUT user" -> updateAccount(auth(), body, token)
            "POST user/profiles/sync" -> sync(body, caller, token)
            "POST profiles" -> {
                val acc = auth()
                val errors = checkProfile(body, true)
                if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
                val p = newProfile(acc)
                applyProfile(p, body)
                ok(profileJson(p, acc.fy), "Profile created.")
            }
            "PUT profiles/{id}" -> {
                val p = profile()
                val errors = checkProfile(body, false)
                if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
                applyProfile(p, body)
                ok(profileJson(p, auth().fy), "Profile updated.")
            }
            "DELETE profiles/{id}" -> {
                val p = profile()
                val acc = auth()
                val rest = profiles.values.filter { it.accountId == acc.id && it.id != p.id }
                if (rest.isEmpty()) throw Fail(422, "The last profile of an account can't be deleted.")
                profiles.remove(p.id)
                if (acc.activeProfileId == p.id) acc.activeProfileId = rest.first().id
                ok(accountJson(acc, token), "Profile deleted.")
            }
            "POST profiles/{id}/switch" -> {
                val p = profile()
                val acc = auth()
                acc.fy = fy()
                acc.activeProfileId = p.id
                ok(profileJson(p, acc.fy), "Profile switched.")
            }
            "GET profiles/{id}/tax-data" -> ok(profileJson(profile(), fy()))
            "PUT profiles/{id}/tax-data" -> {
                val p = profile()
                val year = fy()
                val sections = p.data.getOrPut(year) { HashMap() }
                for (section in listOf("incomes", "exemptions", "preserved")) {
                    val obj = body.get(section)?.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                    sections[section] = amounts(obj, section)
                }
                ok(profileJson(p, year), "Tax data saved.")
            }
            "GET profiles/{id}/tax-split" -> {
                val p = profile()
                val year = fy()
                val regime = query["regime"] ?: "old"
                if (regime != "old" && regime != "new") throw Fail(422, "Unknown regime.", mapOf("regime" to "regime must be old or new."))
                if (regime == "new" && year < 2020) throw Fail(422, "The new regime applies from FY 2020-21.")
                ok(split(p, year, regime))
            }
            "POST contact" -> {
                val email = str(body, "email")?.takeIf { it.isNotBlank() } ?: caller?.email
                val errors = LinkedHashMap<String, String>()
                if (email == null || !validEmail(email)) errors["email"] = "A valid email address is required."
                if (str(body, "message").isNullOrBlank()) errors["message"] = "The message field is required."
                if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
                val rec = record("contact", body, caller)
                rec.addProperty("email", email)
                ok(JsonObject().apply { addProperty("id", rec["id"].asInt) }, "Thank you for your message. We will reply to $email.")
            }
            "POST share" -> {
                record("share", body, caller)
                val count = records["share"].orEmpty().count { it["user_id"]?.takeIf { u -> !u.isJsonNull }?.asInt == caller?.id }
                ok(JsonObject().apply { addProperty("share_count", count) })
            }
            "POST rating" -> {
                require(body, "status")
                ok(JsonObject().apply { addProperty("id", record("rating", body, caller)["id"].asInt) }, "Rating recorded.")
            }
            "POST purchase-events" -> {
                require(body, "progress")
                ok(JsonObject().apply { addProperty("id", record("purchase_event", body, caller)["id"].asInt) }, "Purchase event recorded.")
            }
            else -> throw Fail(404, "No route for ${ex.requestMethod} /${path.joinToString("/")}.")
        }
    }

    // ---- accounts ----

    private fun register(body: JsonObject, caller: Account?): JsonObject {
        val email = str(body, "email")?.trim().orEmpty()
        val errors = LinkedHashMap<String, String>()
        if (str(body, "name").isNullOrBlank()) errors["name"] = "The name field is required."
        if (!validEmail(email)) errors["email"] = "The email must be a valid email address."
        else if (findByEmail(email) != null) errors["email"] = "The email has already been taken."
        checkPassword(body, true, errors)
        if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
        // A guest who registers keeps the account and its profiles.
        val acc = caller?.takeIf { it.type == "guest" } ?: newAccount("user")
        acc.type = "user"
        acc.name = str(body, "name")!!.trim()
        acc.email = email
        setPassword(acc, str(body, "password")!!)
        copyDevice(acc, body)
        if (acc.activeProfileId == null) newProfile(acc).name = acc.name
        return ok(accountJson(acc, issueToken(acc)), "Registration successful.")
    }

    private fun login(body: JsonObject): JsonObject {
        val errors = LinkedHashMap<String, String>()
        if (str(body, "email").isNullOrBlank()) errors["email"] = "The email field is required."
        if (str(body, "password").isNullOrEmpty()) errors["password"] = "The password field is required."
        if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
        val acc = findByEmail(str(body, "email")!!.trim())
        if (acc?.salt == null || !MessageDigest.isEqual(hash(str(body, "password")!!, acc.salt!!), acc.hash)) {
            throw Fail(401, "These credentials do not match our records.")
        }
        copyDevice(acc, body)
        return ok(accountJson(acc, issueToken(acc)), "Login successful.")
    }

    /**
     * Google sign-in: the token is the Credential Manager stand-in's unsigned JWT, whose payload holds
     * the account's email and name. Signs in the account with that email, or creates it (no password,
     * one profile, as register does), and answers as email login does.
     */
    private fun socialLogin(body: JsonObject): JsonObject {
        require(body, "auth_token", "auth_provider")
        val claims = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(str(body, "auth_token")!!.split('.')[1]))).asJsonObject
        } catch (e: Exception) {
            null
        }
        val email = claims?.let { str(it, "email") }?.trim().orEmpty()
        if (str(body, "auth_provider") != "google" || !validEmail(email)) {
            throw Fail(401, "The ${str(body, "auth_provider")} sign-in token could not be verified.")
        }
        val acc = findByEmail(email) ?: newAccount("user").also {
            it.email = email
            it.name = str(claims!!, "name")?.trim()?.takeIf { n -> n.isNotEmpty() } ?: email.substringBefore('@')
            newProfile(it).name = it.name
        }
        copyDevice(acc, body)
        return ok(accountJson(acc, issueToken(acc)), "Login successful.")
    }

    private fun resetPassword(body: JsonObject): JsonObject {
        val email = str(body, "email")?.trim().orEmpty()
        if (!validEmail(email)) throw Fail(422, "The given data was invalid.", mapOf("email" to "The email must be a valid email address."))
        val acc = findByEmail(email) ?: throw Fail(422, "The given data was invalid.", mapOf("email" to "We can't find a user with that email address."))
        record("password_reset", JsonObject().apply { addProperty("email", acc.email); addProperty("reset_token", newToken()) }, acc)
        return ok(JsonObject().apply { addProperty("email", acc.email) }, "We have emailed a password reset link to ${acc.email}.")
    }

    private fun updateAccount(acc: Account, body: JsonObject, token: String): JsonObject {
        val email = str(body, "email")?.trim().orEmpty()
        val errors = LinkedHashMap<String, String>()
        if (str(body, "name").isNullOrBlank()) errors["name"] = "The name field is required."
        if (!validEmail(email)) errors["email"] = "The email must be a valid email address."
        else if (findByEmail(email)?.let { it.id != acc.id } == true) errors["email"] = "The email has already been taken."
        if (body.has("password")) checkPassword(body, false, errors)
        if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
        acc.name = str(body, "name")!!.trim()
        acc.email = email
        if (body.has("password")) setPassword(acc, str(body, "password")!!)
        return ok(accountJson(acc, token), "Account updated.")
    }

    /** Profile setup (saveProfile): fills or adds the active profile and imports the old app's profiles. */
    private fun sync(body: JsonObject, caller: Account?, token: String): JsonObject {
        val profileData = body.get("profile_data")?.takeIf { it.isJsonObject }?.asJsonObject
        val errors = profileData?.let { checkProfile(it, true) }.orEmpty()
        if (errors.isNotEmpty()) throw Fail(422, "The given data was invalid.", errors)
        val acc = caller ?: newAccount("guest")
        copyDevice(acc, body)
        if (profileData != null) {
            val target = profiles[acc.activeProfileId]?.takeIf { !it.complete } ?: newProfile(acc)
            applyProfile(target, profileData)
            acc.activeProfileId = target.id
        }
        body.get("profiles")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { item ->
            val old = item.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
            val key = listOf("profile_name", "created_date", "fy_id").joinToString("|") { str(old, it).orEmpty() }
            if (profiles.values.any { it.accountId == acc.id && it.importKey == key }) return@forEach
            val p = newProfile(acc)
            p.importKey = key
            p.name = str(old, "profile_name")
            p.salaried = old.get("is_salaried")?.takeIf { !it.isJsonNull }?.asInt?.let { it == 1 }
            val year = old.get("fy_id")?.takeIf { !it.isJsonNull }?.asInt?.takeIf { it in TaxRules.YEARS } ?: acc.fy
            val sections = p.data.getOrPut(year) { HashMap() }
            old.get("income")?.takeIf { it.isJsonObject }?.let { sections["incomes"] = amounts(it.asJsonObject, "income") }
            old.get("exemptions")?.takeIf { it.isJsonObject }?.let { sections["exemptions"] = amounts(it.asJsonObject, "exemptions") }
        }
        if (acc.activeProfileId == null) newProfile(acc)
        return ok(accountJson(acc, if (caller != null) token else issueToken(acc)), "Profile saved.")
    }

    private fun newAccount(type: String) = Account(++lastId, type).also { accounts[it.id] = it }

    private fun newProfile(acc: Account) = Profile(++lastId, acc.id).also {
        profiles[it.id] = it
        if (acc.activeProfileId == null) acc.activeProfileId = it.id
    }

    private fun findByEmail(email: String) = accounts.values.firstOrNull { it.type == "user" && it.email.equals(email, ignoreCase = true) }

    private fun copyDevice(acc: Account, body: JsonObject) {
        for ((k, v) in body.entrySet()) if (v.isJsonPrimitive && k !in setOf("password", "password_confirmation", "email", "name", "auth_token")) acc.device.add(k, v)
    }

    private fun checkPassword(body: JsonObject, required: Boolean, errors: MutableMap<String, String>) {
        val password = str(body, "password").orEmpty()
        if (password.isEmpty() && !required) return
        if (password.length < 6) errors["password"] = "The password must be at least 6 characters."
        else if (password != str(body, "password_confirmation")) errors["password"] = "The password confirmation does not match."
    }

    private fun setPassword(acc: Account, password: String) {
        val salt = ByteArray(16).also { random.nextBytes(it) }
        acc.salt = salt
        acc.hash = hash(password, salt)
    }

    private fun hash(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    private fun newToken() = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun issueToken(acc: Account) = newToken().also { tokens[it] = acc.id }

    private fun accountJson(acc: Account, token: String) = JsonObject().apply {
        addProperty("user_id", acc.id)
        addProperty("active_profile_id", acc.activeProfileId)
        addProperty("user_account_status", acc.type)
        addProperty("name", acc.name)
        addProperty("email", acc.email)
        addProperty("token", token)
        addProperty("fy_id", acc.fy)
        add("profiles", JsonArray().apply { profiles.values.filter { it.accountId == acc.id }.forEach { add(profileJson(it, acc.fy)) } })
        profiles[acc.activeProfileId]?.let { add("profile_data", profileJson(it, acc.fy)) }
    }

    // ---- profiles and tax data ----

    private fun checkProfile(body: JsonObject, create: Boolean): Map<String, String> {
        val errors = LinkedHashMap<String, String>()
        if ((create || body.has("name")) && str(body, "name").isNullOrBlank()) errors["name"] = "The name field is required."
        str(body, "gender")?.let { if (it !in setOf("male", "female", "other")) errors["gender"] = "The gender must be male, female or other." }
        str(body, "residence_location_type")?.let { if (it !in setOf("metro", "non_metro")) errors["residence_location_type"] = "The residence must be metro or non_metro." }
        str(body, "is_salaried")?.let { if (it !in setOf("0", "1", "true", "false")) errors["is_salaried"] = "is_salaried must be 0 or 1." }
        str(body, "dob")?.let {
            val date = try { LocalDate.parse(it) } catch (e: Exception) { null }
            if (date == null || date.isAfter(LocalDate.now())) errors["dob"] = "The dob must be a past date (yyyy-MM-dd)."
        }
        return errors
    }

    private fun applyProfile(p: Profile, body: JsonObject) {
        str(body, "name")?.let { p.name = it.trim() }
        str(body, "gender")?.let { p.gender = it }
        str(body, "residence_location_type")?.let { p.residence = it }
        str(body, "is_salaried")?.let { p.salaried = it == "1" || it == "true" }
        str(body, "dob")?.let { p.dob = it }
        body.get("approx_income_type")?.let { p.approxIncome = it }
    }

    private fun amounts(obj: JsonObject, section: String) = HashMap<String, Long>().apply {
        for ((slug, v) in obj.entrySet()) {
            val n = v.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble
                ?: v.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
                ?: throw Fail(422, "The given data was invalid.", mapOf("$section.$slug" to "$slug must be an amount."))
            if (n < 0) throw Fail(422, "The given data was invalid.", mapOf("$section.$slug" to "$slug must not be negative."))
            put(slug, Math.round(n))
        }
    }

    /** The split of one regime; [without] leaves that exemption's amount out. */
    private fun split(p: Profile, fy: Int, regime: String, without: String? = null): JsonObject {
        val sections = p.data[fy].orEmpty()
        return TaxRules.split(fy, regime, sections["incomes"].orEmpty(), sections["exemptions"].orEmpty().filterKeys { it != without }, p.salaried == true, TaxRules.age(p.dob, fy))
    }

    private fun profileJson(p: Profile, fy: Int) = JsonObject().apply {
        addProperty("profile_id", p.id)
        addProperty("name", p.name)
        addProperty("profile_completion_status", p.complete)
        addProperty("dob", p.dob)
        addProperty("gender", p.gender)
        addProperty("is_salaried", p.salaried)
        addProperty("residence_location_type", p.residence)
        add("approx_income_type", p.approxIncome)
        addProperty("fy_id", fy)
        val sections = p.data[fy].orEmpty()
        val old = split(p, fy, "old")
        val new = if (fy >= 2020) split(p, fy, "new") else null
        val chosen = if (new != null && new["N"].asLong <= old["N"].asLong) new else old
        add("user_data", JsonObject().apply {
            add("input", JsonObject().apply {
                for (s in listOf("incomes", "exemptions", "preserved")) add(s, gson.toJsonTree(sections[s].orEmpty()))
            })
            add("disabled", JsonObject().apply { TaxRules.disabled(sections["incomes"].orEmpty()).forEach { addProperty(it, true) } })
            add("max_limits", gson.toJsonTree(TaxRules.maxLimits(TaxRules.age(p.dob, fy) >= 60)))
            add("tax", old)
            new?.let { add("tax_new", it) }
            addProperty("tax_profile_type", chosen["regime"].asString)
            // The 80GG screen's total income: 80GG is an old-regime deduction, so the old regime's
            // income at slab rates before the 80GG deduction itself.
            addProperty("total_slab_income", split(p, fy, "old", "exemptions_rent_paid")["DL"].asLong)
        })
    }

    // ---- config ----

    private fun config(fy: Int) = JsonObject().apply {
        addProperty("version", 1)
        add("fin_years", JsonArray().apply {
            for (y in TaxRules.YEARS) add(JsonObject().apply {
                addProperty("fy_Id", y)
                addProperty("fy_name", "FY $y-${(y + 1) % 100}")
                addProperty("is_default", y == TaxRules.DEFAULT_YEAR)
                addProperty("product_id", "mytax_ad_free_fy$y")
                addProperty("iab_id", y)
            })
        })
        addProperty("active_iab_id", fy)
        add("ad_settings", JsonObject().apply { addProperty("home_ad_position", 2) })
        add("incomes", nodes(
            "income_salary" to listOf("income_salary_basic_salary", "income_salary_hra", "income_salary_special_allowance", "income_salary_bonus"),
            "income_house_property" to listOf("income_house_property_rent"),
            "income_other" to listOf("income_other_savings_interest", "income_other_fd_interest"),
            "income_capital_gains" to listOf("income_capital_gains_stcg_111a", "income_capital_gains_ltcg_112a", "income_capital_gains_ltcg_other")
        ))
        add("exemptions", nodes(
            "exemptions_80c" to TaxRules.GROUP_80C,
            "exemptions_other_deductions" to listOf("exemptions_80ccd_nps", "exemptions_health_insurance", "exemptions_80tta"),
            "exemptions_loans" to listOf("exemptions_home_loan_interest", "exemptions_education_loan_interest", "exemptions_electic_vehicle_loan_interest"),
            // Rows without children: Details opens the HRA and the 80GG calculators from them.
            "exemptions_hra" to emptyList(),
            "exemptions_rent_paid" to emptyList(),
            "exemptions_closed_schemes" to TaxRules.DISABLED
        ))
        add("tax_split_labels", JsonObject().apply {
            add("tax", splitLabels(fy, "old"))
            if (fy >= 2020) add("tax_new", splitLabels(fy, "new"))
        })
        // The 80GG screen's labels (AppConfig.getLogoLabel, keys of state.LabelKey).
        add("app_labels", JsonObject().apply {
            add("screen_element_titles", JsonObject().apply {
                addProperty("eightygg_screen_title", "Rent Deduction (80GG)")
                addProperty("eightygg_top_desc", "If you do not receive HRA, rent paid can be deducted under section 80GG.")
                addProperty("eightygg_disabled_info", "80GG cannot be claimed when HRA is received.")
                addProperty("eightygg_applicable_income", "Total income before 80GG (old regime)")
                addProperty("eightygg_rent_paid", "Rent paid")
                addProperty("eightygg_10_percent_income", "10% of total income")
                addProperty("eightygg_25_percent_income", "25% of total income")
                addProperty("eightygg_5000_per_month", "₹5,000 a month (₹60,000 a year)")
                addProperty("eightygg_info", "The least of rent paid less 10% of total income, 25% of total income and ₹5,000 a month is deductible.")
                addProperty("eightygg_eligible_deduction", "Eligible deduction (80GG)")
            })
        })
        add("app_ratings", JsonObject().apply {
            add("trigger_interval", JsonArray().apply { listOf(3, 10, 25).forEach { add(it) } })
            addProperty("trigger_delay", 2)
        })
        addProperty("base_url", url.trimEnd('/') + "/info")
        addProperty("about_url", url + "info/about")
    }

    private fun nodes(vararg groups: Pair<String, List<String>>) = JsonArray().apply {
        groups.forEachIndexed { i, (group, leaves) ->
            add(JsonObject().apply {
                addProperty("slug", group)
                addProperty("label", words(group))
                addProperty("type", if (leaves.isEmpty()) "text" else "group")
                addProperty("sort_order", i + 1)
                addProperty("keywords", words(group).lowercase())
                addProperty("info", "no")
                add("children", JsonArray().apply {
                    leaves.forEachIndexed { j, slug ->
                        add(JsonObject().apply {
                            addProperty("slug", slug)
                            addProperty("label", words(slug.removePrefix(group + "_").ifEmpty { slug }))
                            addProperty("type", "text")
                            addProperty("sort_order", j + 1)
                            addProperty("keywords", words(slug).lowercase())
                            addProperty("info", "yes")
                            add("properties", JsonObject().apply { addProperty("ym_toggle", if (slug.endsWith("_rent")) "m" else "y") })
                        })
                    }
                })
            })
        }
    }

    private fun words(slug: String) = slug.removePrefix("income_").removePrefix("exemptions_").split('_')
        .joinToString(" ") { w -> if (w.any { it.isDigit() } || w in setOf("hra", "nps", "fd", "stcg", "ltcg", "epf", "ppf", "elss")) w.uppercase() else w.replaceFirstChar { it.uppercase() } }

    /** The split box labels of one regime, the slab rows named from that year's slabs. */
    private fun splitLabels(fy: Int, regime: String) = JsonObject().apply {
        val basic = listOf("A" to "Gross total income", "AR" to "Exempt HRA", "B" to "Deductions (Chapter VI-A, 24(b))",
            "BR" to "Standard deduction", "C" to "Taxable income", "DL" to "Income at slab rates", "DR" to "Income at special rates",
            "ER" to "Short-term gains u/s 111A", "FR" to "Long-term gains u/s 112A", "GR" to "Other long-term gains",
            "ERA" to "Tax on 111A gains", "FRA" to "Tax on 112A gains", "GRA" to "Tax on other long-term gains",
            "KL" to "Tax at slab rates", "KR" to "Tax at special rates", "L" to "Tax before rebate", "LL" to "Rebate u/s 87A",
            "LR" to "Surcharge", "M" to "Tax after rebate and surcharge", "ML" to "Health and education cess (4%)", "N" to "Total tax payable")
        basic.forEach { addProperty(it.first, it.second) }
        var lower = 0L
        var i = 0
        for ((upper, rate) in TaxRules.slabs(fy, regime, 0)) {
            if (rate > 0) {
                val range = if (upper == Long.MAX_VALUE) "above $lower" else "${lower + 1} to $upper"
                addProperty("${"EFGHIJ"[i]}L", "Income $range at $rate%")
                addProperty("${"EFGHIJ"[i]}LA", "Tax at $rate%")
                i++
            }
            lower = upper
        }
    }

    // ---- helpers ----

    private fun ok(data: JsonElement, message: String = "") = JsonObject().apply {
        add("data", data)
        addProperty("message", message)
    }

    private fun str(body: JsonObject, key: String): String? = body.get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString

    private fun require(body: JsonObject, vararg keys: String) {
        val missing = keys.filter { str(body, it).isNullOrBlank() }.associateWith { "The $it field is required." }
        if (missing.isNotEmpty()) throw Fail(422, "The given data was invalid.", missing)
    }

    private fun validEmail(email: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)

    private fun record(kind: String, body: JsonObject, caller: Account?) = body.deepCopy().also {
        it.addProperty("id", records.values.sumOf { list -> list.size } + 1)
        it.addProperty("user_id", caller?.id)
        it.addProperty("received_at", Instant.now().toString())
        records.getOrPut(kind) { ArrayList() }.add(it)
    }
}
