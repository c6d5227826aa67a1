// Stand-in server for the app's API host and the property-data service, which can't be reached here (see README).
package com.alvato.rehab.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's REST API (every endpoint of RestClient.GitApiInterface, plus the item
 * index HomeFragment reads through HttpUtil). Accounts, tokens, parameters, properties and the
 * rest live in memory; reference data (states, plans, groups, categories, equations, constants,
 * pages, assistant roles, default parameters) comes from data/reference.json. Replies carry the
 * keys of the app's beans (com.alvato.rehab.beans) with code "success" or "failed"; a missing or
 * unknown Auth-Token gets HTTP 403, and a plan limit HTTP 426.
 */
class ApiService {

    static class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, JsonElement json) {
            this.status = status;
            this.contentType = "application/json; charset=utf-8";
            this.body = json.toString();
        }
    }

    static class User {
        int id;
        String email;
        String salt;
        String passwordHash;
        String firstName, lastName, telephone, aboutUs;
        Integer stateId;
        int planId;
        /** The owning account's id for an assistant, else null. */
        Integer ownerId;
        List<String> assistantRoles = new ArrayList<>();
        String referrerCode;
        String referrerBy;
        int isVerified;
        long createdAt;
        boolean disabled;
        String agreementStatus;
        Integer newPlanId;
        Integer oldPlanNextDate;
        byte[] avatar;
        JsonObject company;
    }

    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";
    private static final int PAGE_SIZE = 10;

    private final JsonObject ref;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** Rows keyed by id; each row has "owner" = the account whose data it is. */
    private final Map<Integer, JsonObject> parameters = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> departments = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> vendors = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> materials = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> properties = new LinkedHashMap<>();
    /** A property's estimate rows (param values and line items), keyed by param_value_id. */
    private final Map<Integer, JsonObject> propertyValues = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> mortgages = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Mail the real server would send (verification, password reset, PDFs), newest last. */
    final List<JsonObject> mails = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Contact-us messages, newest last. */
    final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());
    private int nextId = 1;

    ApiService(JsonObject ref, String base) {
        this.ref = ref;
        this.base = base;
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    synchronized Reply handle(String method, String path, Map<String, String> q, String token,
                              String contentType, byte[] body) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String route = method + " " + path;
        JsonObject in = null;
        if (body.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))) {
            try {
                in = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                in = null;
            }
        }
        if (in == null) {
            in = new JsonObject();
        }
        // Calls open to anyone
        switch (route) {
            case "GET /api/user/states":
                return ok(msg(SUCCESS, "States").getAsJsonObject(), "states", ref.get("states"));
            case "GET /api/user/plans":
                return plans();
            case "POST /api/user/login":
                return login(in);
            case "POST /api/user/signup":
                return signup(in);
            case "POST /api/user/request-password-reset":
                return passwordReset(in);
            case "GET /api/user/pages":
                return new Reply(200, obj("result", obj("code", SUCCESS, "pages", ref.get("pages"))));
            case "GET /api/user/zwsid":
                return new Reply(200, obj("code", SUCCESS, "zwsid", "STAND-IN-ZWSID"));
            default:
                break;
        }
        User user = token == null ? null : userFor(token);
        if (user == null) {
            return new Reply(403, msg(FAILED, "You are requesting with an invalid credential."));
        }
        User owner = ownerOf(user);
        switch (route) {
            // ---------------- account
            case "GET /api/user/logout":
                tokens.remove(clean(token));
                return new Reply(200, msg(SUCCESS, "Logged out successfully."));
            case "GET /api/user/profile":
                return new Reply(200, loginJson(user, clean(token), "Profile"));
            case "GET /api/user/view":
                return viewUser(user, q.get("id"));
            case "PUT /api/user/update":
                return updateProfile(user, clean(token), in);
            case "POST /api/user/avatar":
                return avatar(user, contentType, body);
            case "POST /api/user/change-password":
                return changePassword(user, in);
            case "POST /api/user/disable-account":
                return disableAccount(user, in);
            case "POST /api/user/contact":
                return contact(user, in);
            case "GET /api/user/resend-verification":
                recordMail("verification", user.email, "Verify your account", base + "/verify?email=" + user.email);
                return new Reply(200, msg(SUCCESS, "A verification mail has been sent to " + user.email + "."));
            case "GET /api/user/un-read-notifications":
                return new Reply(200, msg(SUCCESS, "0"));
            case "GET /api/user/countries-list":
                return new Reply(200, msg(SUCCESS, "US"));
            case "POST /api/user/plan":
                return updatePlan(user, in);
            case "GET /api/user/cancel-plan":
                return cancelPlan(user);
            case "GET /api/user/company":
                return company(owner, null);
            case "POST /api/user/company":
                return company(owner, in);
            // ---------------- parameters, departments, vendors, materials
            case "GET /api/user-param/index":
                return parameterIndex(owner);
            case "POST /api/user-param/create":
                return saveParameter(owner, null, in);
            case "PUT /api/user-param/update":
                return saveParameter(owner, q.get("id"), in);
            case "DELETE /api/user-param/delete":
                return deleteParameter(owner, q.get("id"));
            case "GET /api/user-param/view":
                return viewParameter(owner, q.get("id"));
            case "POST /api/user-param/set-value":
                return setValue(owner, q.get("param_id"), in);
            case "GET /api/user-param/departments":
                return list(departments, owner);
            case "POST /api/user-param/department":
                return saveNamed(departments, owner, q.get("department_id"), in, "department_id", "department", "Department");
            case "GET /api/user-param/department-delete":
                return deleteNamed(departments, owner, q.get("department_id"), "Department");
            case "GET /api/user-param/vendors":
                return list(vendors, owner);
            case "POST /api/user-param/vendor":
                return saveNamed(vendors, owner, q.get("vendor_id"), in, "vendor_id", "vendor", "Vendor");
            case "GET /api/user-param/vendor-delete":
                return deleteNamed(vendors, owner, q.get("vendor_id"), "Vendor");
            case "GET /api/user-param/material-list":
                return materialList(owner, q.get("id"));
            case "POST /api/user-param/material":
                return material(owner, q.get("param_id"), q.get("material_id"), body.length > 0 ? in : null);
            case "GET /api/user-param/material-delete":
                return deleteMaterial(owner, q.get("material_id"));
            // ---------------- assistants
            case "GET /api/assistants/index":
                return assistantList(owner, q.get("page"));
            case "POST /api/assistants/create":
                return saveAssistant(user, owner, null, in);
            case "PUT /api/assistants/update":
                return saveAssistant(user, owner, q.get("id"), in);
            case "DELETE /api/assistants/delete":
                return deleteAssistant(owner, q.get("id"));
            case "GET /api/assistants/view":
                return viewAssistant(owner, q.get("id"));
            case "GET /api/assistants/roles":
                return new Reply(200, ref.get("assistant_roles"));
            // ---------------- reference lists
            case "GET /api/item/categories":
                return ok(msg(SUCCESS, "Categories"), "model", ref.get("categories"));
            case "GET /api/item/groups":
                return ok(msg(SUCCESS, "Groups"), "model", ref.get("groups"));
            case "GET /api/item/equation":
                return ok(msg(SUCCESS, "Equations"), "model", ref.get("equations"));
            case "GET /api/item/constants":
                return ok(msg(SUCCESS, "Constants"), "model", ref.get("constants"));
            // ---------------- properties
            case "GET /api/item/index":
                return propertyIndex(owner, q.get("page"));
            case "POST /api/item/create":
                return createProperty(owner, in);
            case "GET /api/item/view":
                return viewProperty(owner, q.get("id"));
            case "POST /api/item/modify":
                return modifyProperty(owner, q.get("id"), in);
            case "DELETE /api/item/delete":
                return deleteProperty(owner, q.get("id"));
            case "POST /api/item/create-item":
                return createLineItem(owner, q.get("id"), in);
            case "POST /api/item/cal-rv":
                return calRv(owner, q.get("param_value_id"), in);
            case "POST /api/item/remove-item":
                return removeItem(owner, q.get("param_value_id"));
            case "POST /api/item/mortgage":
                return mortgage(owner, q.get("id"), in);
            case "GET /api/item/expenses":
                return expenses(owner, q.get("id"));
            case "POST /api/item/generate-pdf":
                return generatePdf(owner, q.get("id"), q.get("type"), in);
            case "POST /api/item/mail":
                return mailPdf(owner, q.get("id"), q.get("type"), in);
            default:
                return new Reply(404, msg(FAILED, "Page not found."));
        }
    }

    // =====================================================================================
    // accounts

    private Reply plans() {
        JsonArray list = new JsonArray();
        for (JsonElement e : ref.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            list.add(obj("id", p.get("id"), "name", p.get("name"), "amount", p.get("amount")));
        }
        return ok(msg(SUCCESS, "Plans"), "model", list);
    }

    private Reply login(JsonObject in) {
        String email = str(in, "username");
        String password = str(in, "password");
        User user = byEmail(email);
        if (user == null || password == null || !hash(user.salt, password).equals(user.passwordHash)) {
            return new Reply(200, failed("Incorrect username or password."));
        }
        if (user.disabled) {
            return new Reply(200, failed("This account has been disabled."));
        }
        if (user.ownerId != null && ownerOf(user).disabled) {
            return new Reply(200, failed("The owner of this assistant account has disabled it."));
        }
        return new Reply(200, loginJson(user, newToken(user), "Logged in successfully."));
    }

    private Reply signup(JsonObject in) {
        List<String> errors = new ArrayList<>();
        String email = str(in, "email");
        String password = str(in, "password");
        String first = str(in, "first_name");
        String last = str(in, "last_name");
        if (empty(email) || !email.contains("@")) {
            errors.add("Email is not a valid email address.");
        } else if (byEmail(email) != null) {
            errors.add("This email address has already been taken.");
        }
        if (empty(password) || password.length() < 6) {
            errors.add("Password should contain at least 6 characters.");
        }
        if (empty(first)) {
            errors.add("First Name cannot be blank.");
        }
        if (empty(last)) {
            errors.add("Last Name cannot be blank.");
        }
        Integer stateId = intOrNull(str(in, "state_id"));
        if (stateId == null || state(stateId) == null) {
            errors.add("State is invalid.");
        }
        Integer planId = intOrNull(str(in, "plan_id"));
        JsonObject plan = planId == null ? null : plan(planId);
        if (plan == null) {
            errors.add("Plan is invalid.");
        } else if (amount(plan) > 0 && empty(str(in, "payment_method_nonce"))) {
            errors.add("A payment method is required for the " + plan.get("name").getAsString() + " plan.");
        }
        if (!errors.isEmpty()) {
            return new Reply(200, failed(errors));
        }
        User u = new User();
        u.id = nextId++;
        u.email = email.trim();
        u.salt = randomHex(8);
        u.passwordHash = hash(u.salt, password);
        u.firstName = first;
        u.lastName = last;
        u.telephone = str(in, "telephone");
        u.stateId = stateId;
        u.planId = planId;
        u.createdAt = now();
        u.referrerCode = randomHex(4).toUpperCase(Locale.US);
        String ref = str(in, "ref");
        if (!empty(ref)) {
            for (User other : users.values()) {
                if (ref.equalsIgnoreCase(other.referrerCode)) {
                    u.referrerBy = other.email;
                }
            }
        }
        if (amount(plan) > 0) {
            u.agreementStatus = "Active";
        }
        users.put(u.id, u);
        for (JsonElement e : ref("default_parameters")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int id = nextId++;
            p.addProperty("param_id", id);
            p.addProperty("owner", u.id);
            p.addProperty("user_id", u.id);
            p.addProperty("type", "Default");
            p.addProperty("status", 1);
            p.addProperty("created_by", u.id);
            p.addProperty("created_at", u.createdAt);
            p.addProperty("modified_at", u.createdAt);
            parameters.put(id, p);
        }
        recordMail("verification", u.email, "Verify your account", base + "/verify?email=" + u.email);
        return new Reply(200, loginJson(u, newToken(u), "Signed up successfully. Please verify your email address."));
    }

    private Reply passwordReset(JsonObject in) {
        User user = byEmail(str(in, "email"));
        if (user == null || user.disabled) {
            return new Reply(200, msg(FAILED, "There is no user with this email address."));
        }
        recordMail("password-reset", user.email, "Password reset", base + "/reset-password?token=" + randomHex(16));
        return new Reply(200, msg(SUCCESS, "Check your email for further instructions."));
    }

    private Reply viewUser(User user, String id) {
        User target = user;
        if (!empty(id)) {
            target = users.get(intOrNull(id));
            if (target == null || !(target == user || Integer.valueOf(user.id).equals(target.ownerId))) {
                return new Reply(404, msg(FAILED, "User not found."));
            }
        }
        return new Reply(200, loginJson(target, null, "Profile"));
    }

    private Reply updateProfile(User user, String token, JsonObject in) {
        List<String> errors = new ArrayList<>();
        if (in.has("first_name") && empty(str(in, "first_name"))) {
            errors.add("First Name cannot be blank.");
        }
        if (in.has("last_name") && empty(str(in, "last_name"))) {
            errors.add("Last Name cannot be blank.");
        }
        Integer stateId = intOrNull(str(in, "state_id"));
        if (stateId != null && state(stateId) == null) {
            errors.add("State is invalid.");
        }
        if (!errors.isEmpty()) {
            return new Reply(200, failed(errors));
        }
        if (in.has("first_name")) user.firstName = str(in, "first_name");
        if (in.has("last_name")) user.lastName = str(in, "last_name");
        if (in.has("telephone")) user.telephone = str(in, "telephone");
        if (in.has("about_us")) user.aboutUs = str(in, "about_us");
        if (stateId != null) user.stateId = stateId;
        return new Reply(200, loginJson(user, token, "Profile updated successfully."));
    }

    private Reply avatar(User user, String contentType, byte[] body) {
        byte[] file = multipartPart(contentType, body, "avatar");
        if (file == null || file.length == 0) {
            return new Reply(200, msg(FAILED, "Please choose an image."));
        }
        user.avatar = file;
        files.put("/uploads/storage/avatar-" + user.id, file);
        return new Reply(200, msg(SUCCESS, "Profile picture uploaded."));
    }

    private Reply changePassword(User user, JsonObject in) {
        String old = str(in, "password");
        String newPass = str(in, "newpass");
        String repeat = str(in, "repeatnewpass");
        if (old == null || !hash(user.salt, old).equals(user.passwordHash)) {
            return new Reply(200, msg(FAILED, "Current password is incorrect."));
        }
        if (empty(newPass) || newPass.length() < 6) {
            return new Reply(200, msg(FAILED, "New password should contain at least 6 characters."));
        }
        if (!newPass.equals(repeat)) {
            return new Reply(200, msg(FAILED, "New passwords do not match."));
        }
        user.salt = randomHex(8);
        user.passwordHash = hash(user.salt, newPass);
        return new Reply(200, msg(SUCCESS, "Password changed successfully."));
    }

    private Reply disableAccount(User user, JsonObject in) {
        String password = str(in, "password");
        if (password == null || !hash(user.salt, password).equals(user.passwordHash)) {
            JsonObject r = msg(FAILED, "Password is incorrect.");
            r.add("errors", errorList(Collections.singletonList("Password is incorrect.")));
            return new Reply(200, r);
        }
        user.disabled = true;
        tokens.values().removeAll(Collections.singleton(user.id));
        return new Reply(200, msg(SUCCESS, "Your account has been disabled."));
    }

    private Reply contact(User user, JsonObject in) {
        if (empty(str(in, "subject")) || empty(str(in, "body"))) {
            return new Reply(200, msg(FAILED, "Subject and message cannot be blank."));
        }
        JsonObject m = obj("user_id", user.id, "name", str(in, "name"), "email", str(in, "email"),
                "subject", str(in, "subject"), "body", str(in, "body"), "created_at", now());
        messages.add(m);
        return new Reply(200, msg(SUCCESS, "Thank you for contacting us. We will respond to you as soon as possible."));
    }

    private Reply updatePlan(User user, JsonObject in) {
        if (user.ownerId != null) {
            return new Reply(200, msgWithError("Assistants cannot change the plan."));
        }
        Integer planId = intOrNull(str(in, "plan_id"));
        JsonObject plan = planId == null ? null : plan(planId);
        if (plan == null) {
            return new Reply(200, msgWithError("Plan is invalid."));
        }
        if (planId == user.planId) {
            return new Reply(200, msgWithError("You are already on the " + plan.get("name").getAsString() + " plan."));
        }
        JsonObject current = plan(user.planId);
        boolean upgrade = amount(plan) > amount(current);
        if (amount(plan) > 0 && empty(str(in, "payment_method_nonce"))) {
            return new Reply(200, msgWithError("A payment method is required for the " + plan.get("name").getAsString() + " plan."));
        }
        String message;
        if (upgrade) {
            // Paid at once: the new plan starts now
            user.planId = planId;
            user.agreementStatus = "Active";
            user.newPlanId = null;
            user.oldPlanNextDate = null;
            message = "Your plan has been upgraded to " + plan.get("name").getAsString() + ".";
        } else {
            // A downgrade starts when the current period ends
            user.newPlanId = planId;
            user.oldPlanNextDate = (int) (periodEnd(user));
            message = "Your plan changes to " + plan.get("name").getAsString() + " at the end of the current period.";
        }
        JsonObject r = msg(SUCCESS, message);
        r.add("identity", obj("plan_modification", planModification(user)));
        return new Reply(200, r);
    }

    private Reply cancelPlan(User user) {
        if (user.ownerId != null || amount(plan(user.planId)) <= 0 || "Canceled".equals(user.agreementStatus)) {
            return new Reply(200, msg(FAILED, "There is no paid plan to cancel."));
        }
        user.agreementStatus = "Canceled";
        user.newPlanId = 1;
        user.oldPlanNextDate = (int) periodEnd(user);
        return new Reply(200, msg(SUCCESS, "Your plan has been canceled. It stays active until the end of the current period."));
    }

    private Reply company(User owner, JsonObject in) {
        if (in != null) {
            if (empty(str(in, "company_name"))) {
                return new Reply(200, msg(FAILED, "Company Name cannot be blank."));
            }
            JsonObject c = new JsonObject();
            for (String k : Arrays.asList("billing_name", "billing_location", "company_name", "company_location",
                    "email", "phone", "fax", "company_website")) {
                c.addProperty(k, str(in, k));
            }
            // BusAdapter shows the owner and both dates
            c.addProperty("user_id", owner.id);
            c.add("created_at", owner.company == null ? new JsonPrimitive(now()) : owner.company.get("created_at"));
            c.addProperty("modified_at", now());
            owner.company = c;
            JsonObject r = msg(SUCCESS, "Business information saved.");
            r.add("model", c);
            return new Reply(200, r);
        }
        // With nothing saved yet the model is there but empty: BusListActivity reads its company_name
        JsonObject r = msg(SUCCESS, "Business information");
        r.add("model", owner.company == null ? new JsonObject() : owner.company);
        return new Reply(200, r);
    }

    // =====================================================================================
    // parameters, departments, vendors, materials

    private Reply parameterIndex(User owner) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : ref("groups")) {
            int groupId = g.getAsJsonObject().get("group_id").getAsInt();
            JsonArray values = new JsonArray();
            for (JsonObject p : sortedParams(owner, groupId)) {
                values.add(parameterValue(p));
            }
            groups.add(obj("name", g.getAsJsonObject().get("name"), "values", values));
        }
        return ok(msg(SUCCESS, "Parameters"), "parameters", groups);
    }

    private JsonObject parameterValue(JsonObject p) {
        JsonObject v = new JsonObject();
        for (String k : Arrays.asList("param_id", "user_id", "group_id", "category_id", "equation_id", "name", "uav", "sav",
                "nav", "type", "key", "unit", "text", "offer_text", "order_by", "is_offer_displayed",
                "is_contractor_displayed", "status", "created_by", "modified_by", "created_at", "modified_at")) {
            if (p.has(k)) {
                v.add(k, p.get(k));
            }
        }
        JsonObject eq = find(ref("equations"), "equation_id", p.get("equation_id").getAsInt());
        if (eq != null) {
            v.add("field_type", eq.get("field_type"));
        }
        return v;
    }

    /** CreateParamResponse.model: ids and flags as strings, as CreateParameterActivity parses them. */
    private JsonObject parameterModel(JsonObject p) {
        JsonObject m = new JsonObject();
        m.add("param_id", p.get("param_id"));
        for (String k : Arrays.asList("category_id", "equation_id", "group_id", "name", "unit", "uav", "sav", "nav",
                "order_by", "text", "offer_text", "is_offer_displayed", "is_contractor_displayed", "status")) {
            JsonElement e = p.get(k);
            m.add(k, e == null || e.isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive(e.getAsString()));
        }
        return m;
    }

    private Reply saveParameter(User owner, String id, JsonObject in) {
        JsonObject p;
        if (id == null) {
            p = new JsonObject();
        } else {
            p = owned(parameters, owner, id);
            if (p == null) {
                return new Reply(404, msg(FAILED, "Parameter not found."));
            }
        }
        List<String> errors = new ArrayList<>();
        if (empty(str(in, "name"))) errors.add("Name cannot be blank.");
        if (empty(str(in, "uav"))) errors.add("Personal Value cannot be blank.");
        else if (dbl(str(in, "uav")) == null) errors.add("Personal Value must be a number.");
        Integer groupId = intOrNull(str(in, "group_id"));
        if (groupId == null || find(ref("groups"), "group_id", groupId) == null) errors.add("Group is invalid.");
        Integer categoryId = intOrNull(str(in, "category_id"));
        if (categoryId == null || find(ref("categories"), "category_id", categoryId) == null) errors.add("Category is invalid.");
        Integer equationId = intOrNull(str(in, "equation_id"));
        if (equationId == null || find(ref("equations"), "equation_id", equationId) == null) errors.add("Equation is invalid.");
        String orderBy = str(in, "order_by");
        if (!empty(orderBy) && intOrNull(orderBy) == null) {
            JsonObject r = msg(FAILED, "Order By must be an integer.");
            JsonArray orderErrors = new JsonArray();
            orderErrors.add("Order By must be an integer.");
            r.add("error", obj("order_by", orderErrors));
            return new Reply(200, r);
        }
        if (!errors.isEmpty()) {
            JsonObject r = msg(FAILED, join(errors));
            r.add("errors", errorList(errors));
            return new Reply(200, r);
        }
        boolean created = id == null;
        if (created) {
            int pid = nextId++;
            p.addProperty("param_id", pid);
            p.addProperty("owner", owner.id);
            p.addProperty("user_id", owner.id);
            p.addProperty("type", "Custom");
            p.addProperty("key", str(in, "name").replaceAll("[^A-Za-z0-9]", ""));
            p.addProperty("created_by", owner.id);
            p.addProperty("created_at", now());
            parameters.put(pid, p);
        }
        p.addProperty("name", str(in, "name"));
        p.addProperty("group_id", groupId);
        p.addProperty("category_id", categoryId);
        p.addProperty("equation_id", equationId);
        p.addProperty("unit", str(in, "unit"));
        p.addProperty("uav", str(in, "uav"));
        p.addProperty("text", str(in, "text"));
        p.addProperty("offer_text", str(in, "offer_text"));
        p.addProperty("order_by", empty(orderBy) ? 0 : intOrNull(orderBy));
        p.addProperty("is_offer_displayed", flag(str(in, "is_offer_displayed")));
        p.addProperty("is_contractor_displayed", flag(str(in, "is_contractor_displayed")));
        p.addProperty("status", in.has("status") && str(in, "status") != null ? flag(str(in, "status")) : 1);
        p.addProperty("modified_by", owner.id);
        p.addProperty("modified_at", now());
        JsonObject r = msg(SUCCESS, created ? "Parameter created successfully." : "Parameter updated successfully.");
        r.add("model", parameterModel(p));
        return new Reply(200, r);
    }

    private Reply deleteParameter(User owner, String id) {
        JsonObject p = owned(parameters, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Parameter not found."));
        }
        int pid = p.get("param_id").getAsInt();
        parameters.remove(pid);
        removeWhere(propertyValues, "param_id", pid);
        removeWhere(materials, "param_id", pid);
        return new Reply(200, msg(SUCCESS, "Parameter deleted successfully."));
    }

    private Reply viewParameter(User owner, String id) {
        JsonObject p = owned(parameters, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Parameter not found."));
        }
        JsonObject r = msg(SUCCESS, "Parameter");
        r.add("model", parameterModel(p));
        return new Reply(200, r);
    }

    private Reply setValue(User owner, String id, JsonObject in) {
        JsonObject p = owned(parameters, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Parameter not found."));
        }
        String uav = str(in, "uav");
        if (empty(uav) || dbl(uav) == null) {
            return new Reply(200, msg(FAILED, "Value must be a number."));
        }
        p.addProperty("uav", uav);
        p.addProperty("modified_at", now());
        JsonObject r = msg(SUCCESS, "Value saved successfully.");
        r.add("model", parameterModel(p));
        return new Reply(200, r);
    }

    private Reply list(Map<Integer, JsonObject> table, User owner) {
        JsonArray list = new JsonArray();
        for (JsonObject row : table.values()) {
            if (row.get("user_id").getAsInt() == owner.id) {
                list.add(row);
            }
        }
        return ok(msg(SUCCESS, "List"), "model", list);
    }

    private Reply saveNamed(Map<Integer, JsonObject> table, User owner, String id, JsonObject in,
                           String idKey, String nameKey, String label) {
        String name = str(in, nameKey);
        if (empty(name)) {
            return new Reply(200, msg(FAILED, label + " cannot be blank."));
        }
        JsonObject row;
        if (empty(id) || "null".equals(id)) {
            int rid = nextId++;
            row = obj(idKey, rid, "user_id", owner.id, nameKey, name, "created_at", now(), "modified_at", now());
            table.put(rid, row);
            return new Reply(200, msg(SUCCESS, label + " created successfully."));
        }
        row = table.get(intOrNull(id));
        if (row == null || row.get("user_id").getAsInt() != owner.id) {
            return new Reply(404, msg(FAILED, label + " not found."));
        }
        row.addProperty(nameKey, name);
        row.addProperty("modified_at", now());
        return new Reply(200, msg(SUCCESS, label + " updated successfully."));
    }

    private Reply deleteNamed(Map<Integer, JsonObject> table, User owner, String id, String label) {
        Integer key = intOrNull(id);
        JsonObject row = key == null ? null : table.get(key);
        if (row == null || row.get("user_id").getAsInt() != owner.id) {
            return new Reply(404, msg(FAILED, label + " not found."));
        }
        table.remove(key);
        return new Reply(200, msg(SUCCESS, label + " deleted successfully."));
    }

    private Reply materialList(User owner, String paramId) {
        JsonObject p = owned(parameters, owner, paramId);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Parameter not found."));
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : materials.values()) {
            if (m.get("param_id").getAsInt() == p.get("param_id").getAsInt()) {
                JsonObject vendor = vendors.get(m.get("vendor_id").getAsInt());
                JsonObject dept = departments.get(m.get("department_id").getAsInt());
                list.add(obj("material_id", m.get("material_id"), "param_id", m.get("param_id"),
                        "vendor", vendor == null ? "" : vendor.get("vendor").getAsString(),
                        "department", dept == null ? "" : dept.get("department").getAsString(), "text", m.get("text")));
            }
        }
        return ok(msg(SUCCESS, "Materials"), "result", list);
    }

    /** With no body this reads a material back; with a body it creates (no material_id) or updates one. */
    private Reply material(User owner, String paramId, String materialId, JsonObject in) {
        JsonObject p = owned(parameters, owner, paramId);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Parameter not found."));
        }
        Integer mid = intOrNull(materialId);
        JsonObject m = mid == null ? null : materials.get(mid);
        if (m != null && m.get("user_id").getAsInt() != owner.id) {
            m = null;
        }
        if (in == null) {
            if (m == null) {
                return new Reply(404, msg(FAILED, "Material not found."));
            }
            JsonObject r = msg(SUCCESS, "Material");
            r.add("model", obj("text", m.get("text"), "vendor_id", m.get("vendor_id"), "department_id", m.get("department_id")));
            return new Reply(200, r);
        }
        Integer vendorId = intOrNull(str(in, "vendor_id"));
        Integer departmentId = intOrNull(str(in, "department_id"));
        if (empty(str(in, "text"))) {
            return new Reply(200, msg(FAILED, "Material text cannot be blank."));
        }
        if (vendorId == null || !vendors.containsKey(vendorId) || vendors.get(vendorId).get("user_id").getAsInt() != owner.id) {
            return new Reply(200, msg(FAILED, "Please choose a vendor."));
        }
        if (departmentId == null || !departments.containsKey(departmentId)
                || departments.get(departmentId).get("user_id").getAsInt() != owner.id) {
            return new Reply(200, msg(FAILED, "Please choose a department."));
        }
        boolean created = m == null;
        if (created) {
            int id = nextId++;
            m = obj("material_id", id, "param_id", p.get("param_id"), "user_id", owner.id);
            materials.put(id, m);
        }
        m.addProperty("text", str(in, "text"));
        m.addProperty("vendor_id", vendorId);
        m.addProperty("department_id", departmentId);
        return new Reply(200, msg(SUCCESS, created ? "Material created successfully." : "Material updated successfully."));
    }

    private Reply deleteMaterial(User owner, String id) {
        Integer mid = intOrNull(id);
        JsonObject m = mid == null ? null : materials.get(mid);
        if (m == null || m.get("user_id").getAsInt() != owner.id) {
            return new Reply(404, msg(FAILED, "Material not found."));
        }
        materials.remove(mid);
        return new Reply(200, msg(SUCCESS, "Material deleted successfully."));
    }

    // =====================================================================================
    // assistants

    private Reply assistantList(User owner, String pageText) {
        List<JsonObject> all = new ArrayList<>();
        for (User u : users.values()) {
            if (Integer.valueOf(owner.id).equals(u.ownerId)) {
                all.add(obj("id", u.id, "username", u.email, "email", u.email, "created_at", u.createdAt));
            }
        }
        return new Reply(200, paged(all, pageText, "/api/assistants/index", "Assistants"));
    }

    private Reply saveAssistant(User user, User owner, String id, JsonObject in) {
        if (user.ownerId != null) {
            return new Reply(200, vaFailed("Assistants cannot manage assistants."));
        }
        if (!"advanced".equals(plan(owner.planId).get("role").getAsString())) {
            return new Reply(200, vaFailed("Assistants need the Advance plan."));
        }
        User a = null;
        if (id != null) {
            a = users.get(intOrNull(id));
            if (a == null || !Integer.valueOf(owner.id).equals(a.ownerId)) {
                return new Reply(404, msg(FAILED, "Assistant not found."));
            }
        }
        List<String> errors = new ArrayList<>();
        String email = str(in, "email");
        if (empty(str(in, "first_name"))) errors.add("First Name cannot be blank.");
        if (empty(str(in, "last_name"))) errors.add("Last Name cannot be blank.");
        if (empty(email) || !email.contains("@")) {
            errors.add("Email is not a valid email address.");
        } else {
            User other = byEmail(email);
            if (other != null && other != a) errors.add("This email address has already been taken.");
        }
        String password = str(in, "password");
        if (a == null ? (empty(password) || password.length() < 6) : (!empty(password) && password.length() < 6)) {
            errors.add("Password should contain at least 6 characters.");
        }
        String role = str(in, "roles");
        if (find(ref("assistant_roles"), "key", role) == null) errors.add("Please choose a role.");
        if (!errors.isEmpty()) {
            return new Reply(200, vaFailed(errors.toArray(new String[0])));
        }
        boolean created = a == null;
        if (created) {
            a = new User();
            a.id = nextId++;
            a.ownerId = owner.id;
            a.createdAt = now();
            a.isVerified = 1;
            a.stateId = owner.stateId;
            a.planId = owner.planId;
            a.referrerCode = randomHex(4).toUpperCase(Locale.US);
            users.put(a.id, a);
        }
        a.email = email.trim();
        a.firstName = str(in, "first_name");
        a.lastName = str(in, "last_name");
        if (!empty(password)) {
            a.salt = randomHex(8);
            a.passwordHash = hash(a.salt, password);
        }
        a.assistantRoles = new ArrayList<>(Collections.singletonList(role));
        return new Reply(200, msg(SUCCESS, created ? "Assistant created successfully." : "Assistant updated successfully."));
    }

    private Reply deleteAssistant(User owner, String id) {
        User a = users.get(intOrNull(id));
        if (a == null || !Integer.valueOf(owner.id).equals(a.ownerId)) {
            return new Reply(404, msg(FAILED, "Assistant not found."));
        }
        users.remove(a.id);
        tokens.values().removeAll(Collections.singleton(a.id));
        return new Reply(200, msg(SUCCESS, "Assistant deleted successfully."));
    }

    private Reply viewAssistant(User owner, String id) {
        User a = users.get(intOrNull(id));
        if (a == null || !Integer.valueOf(owner.id).equals(a.ownerId)) {
            return new Reply(404, msg(FAILED, "Assistant not found."));
        }
        JsonArray roles = new JsonArray();
        for (String r : a.assistantRoles) {
            JsonObject role = find(ref("assistant_roles"), "key", r);
            roles.add(obj("name", r, "description", role == null ? r : role.get("info").getAsString()));
        }
        JsonObject r = msg(SUCCESS, "Assistant");
        // created_at as text: the bean holds it as Object and the screen parses it with Long.parseLong
        r.add("model", obj("id", a.id, "username", a.email, "email", a.email, "created_at", String.valueOf(a.createdAt)));
        r.add("profile", obj("first_name", a.firstName, "last_name", a.lastName));
        r.add("role", obj("name", "assistants", "description", "Virtual assistant"));
        r.add("roles", roles);
        return new Reply(200, r);
    }

    // =====================================================================================
    // properties

    private Reply propertyIndex(User owner, String pageText) {
        if (trialExpired(owner)) {
            return new Reply(426, msg(FAILED, "Your trial has expired. Please upgrade your plan."));
        }
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> mine = ownedRows(properties, owner);
        Collections.reverse(mine);
        for (JsonObject p : mine) {
            all.add(obj("item", itemJson(p), "pdfs", pdfs(p)));
        }
        return new Reply(200, paged(all, pageText, "/api/item/index", "Properties"));
    }

    private Reply createProperty(User owner, JsonObject in) {
        if (trialExpired(owner)) {
            return new Reply(426, msg(FAILED, "Your trial has expired. Please upgrade your plan."));
        }
        int limit = intOrNull(plan(owner.planId).get("property_limit").getAsString());
        if (ownedRows(properties, owner).size() >= limit) {
            return new Reply(426, msg(FAILED, "Your plan allows " + limit + " properties. Please upgrade your plan."));
        }
        List<String> errors = new ArrayList<>();
        if (empty(str(in, "address"))) errors.add("Address cannot be blank.");
        if (empty(str(in, "city"))) errors.add("City cannot be blank.");
        Integer stateId = intOrNull(str(in, "state_id"));
        if (stateId == null || state(stateId) == null) errors.add("State is invalid.");
        if (empty(str(in, "zipcode"))) errors.add("Zipcode cannot be blank.");
        if (!errors.isEmpty()) {
            JsonObject r = msg(FAILED, join(errors));
            r.addProperty("error", join(errors));
            return new Reply(200, r);
        }
        int id = nextId++;
        long now = now();
        String address = str(in, "address");
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("owner", owner.id);
        p.addProperty("user_id", owner.id);
        Integer zpid = intOrNull(str(in, "zpid"));
        p.addProperty("zpid", zpid == null ? 0 : zpid);
        p.addProperty("name", empty(str(in, "name")) ? address : str(in, "name"));
        p.addProperty("slug", (address + "-" + id).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-"));
        p.addProperty("address", address);
        p.addProperty("street", address);
        p.addProperty("zipcode", str(in, "zipcode"));
        p.addProperty("city", str(in, "city"));
        p.addProperty("state_id", stateId);
        String location = str(in, "location");
        p.addProperty("location", location);
        String lat = null, lng = null;
        if (!empty(location) && location.contains(",")) {
            lat = location.substring(0, location.indexOf(',')).trim();
            lng = location.substring(location.indexOf(',') + 1).trim();
        }
        p.addProperty("latitude", lat);
        p.addProperty("langitude", lng);
        p.addProperty("bedrooms", numText(str(in, "bedrooms")));
        p.addProperty("bathrooms", numText(str(in, "bathrooms")));
        p.addProperty("rooms", wholeText(str(in, "rooms")));
        p.addProperty("total_sqft", numText(str(in, "total_sqft")));
        p.addProperty("finished_sqft", numText(str(in, "finished_sqft")));
        p.addProperty("rehab_cost", money(dblOr(str(in, "rehab_cost"), 0)));
        p.addProperty("car_stalls", wholeText(str(in, "car_stalls")));
        p.addProperty("arv", money(dblOr(str(in, "arv"), 0)));
        p.addProperty("rv", money(0));
        p.addProperty("created_at", now);
        p.addProperty("modified_at", now);
        if (in.has("arvzpid") && in.get("arvzpid").isJsonArray()) {
            p.add("arvzpid", in.get("arvzpid"));
        }
        properties.put(id, p);
        JsonObject r = msg(SUCCESS, "Property created successfully.");
        r.add("model", obj("id", id));
        return new Reply(200, r);
    }

    private JsonObject itemJson(JsonObject p) {
        JsonObject item = new JsonObject();
        for (String k : Arrays.asList("id", "user_id", "zpid", "name", "slug", "address", "street", "zipcode", "city",
                "state_id", "location", "latitude", "langitude", "bedrooms", "bathrooms", "rooms", "total_sqft",
                "finished_sqft", "rehab_cost", "car_stalls", "build_year", "arv", "rv", "created_at", "modified_at",
                "deleted_by")) {
            if (p.has(k)) {
                item.add(k, p.get(k));
            }
        }
        return item;
    }

    private JsonArray pdfs(JsonObject p) {
        JsonArray list = new JsonArray();
        if (p.has("pdfs")) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("pdfs").entrySet()) {
                list.add(obj("type", e.getKey(), "pdf", e.getValue()));
            }
        }
        return list;
    }

    private Reply viewProperty(User owner, String id) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        JsonObject r = msg(SUCCESS, "Property");
        r.add("model", itemJson(p));
        r.add("pdfs", pdfs(p));
        r.add("parameters", sections(owner, p));
        return new Reply(200, r);
    }

    /**
     * The property's estimate rows per repair section (every group but "Fixed Parameters", whose
     * rates are not repair items), then its line items. A parameter without a row yet gets one
     * with no units.
     */
    private JsonArray sections(User owner, JsonObject property) {
        int propertyId = property.get("id").getAsInt();
        JsonArray sections = new JsonArray();
        for (JsonElement g : ref("groups")) {
            int groupId = g.getAsJsonObject().get("group_id").getAsInt();
            if (groupId == 1) {
                continue;
            }
            JsonArray values = new JsonArray();
            for (JsonObject param : sortedParams(owner, groupId)) {
                JsonObject row = valueRow(propertyId, param);
                values.add(obj("param_value_id", row.get("param_value_id"), "param_id", param.get("param_id"),
                        "name", param.get("name"), "unit", row.get("unit"), "rv", row.get("rv"),
                        "status", row.get("status"), "order_by", param.get("order_by"),
                        "checked", "1".equals(row.get("status").getAsString())));
            }
            sections.add(obj("name", g.getAsJsonObject().get("name"), "values", values));
        }
        JsonArray items = new JsonArray();
        for (JsonObject row : propertyValues.values()) {
            if (row.get("item_id").getAsInt() == propertyId && row.get("param_id").getAsInt() == 0) {
                items.add(obj("param_value_id", row.get("param_value_id"), "param_id", 0, "name", row.get("name"),
                        "unit", row.get("unit"), "rv", row.get("rv"), "status", row.get("status"), "order_by", 0,
                        "checked", false));
            }
        }
        sections.add(obj("name", "Line Items", "values", items));
        return sections;
    }

    private JsonObject valueRow(int propertyId, JsonObject param) {
        int paramId = param.get("param_id").getAsInt();
        for (JsonObject row : propertyValues.values()) {
            if (row.get("item_id").getAsInt() == propertyId && row.get("param_id").getAsInt() == paramId) {
                return row;
            }
        }
        int id = nextId++;
        JsonObject row = obj("param_value_id", id, "item_id", propertyId, "param_id", paramId, "name", param.get("name"),
                "unit", "0", "rv", money(0), "status", "0");
        propertyValues.put(id, row);
        return row;
    }

    private Reply modifyProperty(User owner, String id, JsonObject in) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        if (in.has("arv") && !empty(str(in, "arv"))) {
            if (dbl(str(in, "arv")) == null) {
                return new Reply(200, msg(FAILED, "ARV must be a number."));
            }
            p.addProperty("arv", money(dbl(str(in, "arv"))));
        }
        for (String k : Arrays.asList("bedrooms", "bathrooms", "total_sqft")) {
            if (in.has(k) && str(in, k) != null) p.addProperty(k, numText(str(in, k)));
        }
        for (String k : Arrays.asList("rooms", "car_stalls")) {
            if (in.has(k) && str(in, k) != null) p.addProperty(k, wholeText(str(in, k)));
        }
        p.addProperty("modified_at", now());
        return new Reply(200, msg(SUCCESS, "Property updated successfully."));
    }

    private Reply deleteProperty(User owner, String id) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        int pid = p.get("id").getAsInt();
        properties.remove(pid);
        removeWhere(propertyValues, "item_id", pid);
        mortgages.remove(pid);
        return new Reply(200, msg(SUCCESS, "Property deleted successfully."));
    }

    private Reply createLineItem(User owner, String id, JsonObject in) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        if (empty(str(in, "name"))) {
            return new Reply(200, msg(FAILED, "Name cannot be blank."));
        }
        Double rv = dbl(str(in, "rv"));
        if (rv == null) {
            return new Reply(200, msg(FAILED, "Cost must be a number."));
        }
        int vid = nextId++;
        JsonObject row = obj("param_value_id", vid, "item_id", p.get("id"), "param_id", 0, "name", str(in, "name"),
                "unit", "1", "rv", money(rv), "status", "1");
        propertyValues.put(vid, row);
        updateRv(p);
        JsonObject r = msg(SUCCESS, "Line item added successfully.");
        r.add("model", obj("name", row.get("name"), "rv", row.get("rv"), "param_value_id", vid,
                "item_id", p.get("id").getAsString()));
        return new Reply(200, r);
    }

    /** rv = the parameter's value (personal, else state, else national) times the units; a percent equation divides by 100. */
    private Reply calRv(User owner, String paramValueId, JsonObject in) {
        Integer vid = intOrNull(paramValueId);
        JsonObject row = vid == null ? null : propertyValues.get(vid);
        JsonObject property = row == null ? null : properties.get(row.get("item_id").getAsInt());
        if (property == null || property.get("owner").getAsInt() != owner.id) {
            return new Reply(404, msg(FAILED, "Item not found."));
        }
        Double units = dbl(str(in, "unit"));
        if (units == null) {
            return new Reply(200, msg(FAILED, "Units must be a number."));
        }
        int paramId = row.get("param_id").getAsInt();
        JsonObject param = parameters.get(paramId);
        double rv;
        Integer orderBy = 0;
        if (param == null) {
            // a line item: its cost times the units
            rv = dblOr(row.get("rv").getAsString(), 0) / Math.max(1, dblOr(row.get("unit").getAsString(), 1)) * units;
        } else {
            double value = paramValue(param);
            JsonObject eq = find(ref("equations"), "equation_id", param.get("equation_id").getAsInt());
            boolean percent = eq != null && "percent".equals(eq.get("field_type").getAsString());
            rv = percent ? value * units / 100.0 : value * units;
            orderBy = param.get("order_by").isJsonNull() ? 0 : param.get("order_by").getAsInt();
        }
        rv = Math.round(rv * 100) / 100.0;
        String status = str(in, "status");
        row.addProperty("unit", plain(units));
        row.addProperty("rv", money(rv));
        row.addProperty("status", "1".equals(status) ? "1" : "0");
        updateRv(property);
        JsonObject r = msg(SUCCESS, "Estimate calculated.");
        r.add("model", obj("param_id", paramId, "unit", plain(units), "rv", rv,
                "status", "1".equals(status) ? 1 : 0, "order_by", orderBy));
        return new Reply(200, r);
    }

    private Reply removeItem(User owner, String paramValueId) {
        Integer vid = intOrNull(paramValueId);
        JsonObject row = vid == null ? null : propertyValues.get(vid);
        JsonObject property = row == null ? null : properties.get(row.get("item_id").getAsInt());
        if (property == null || property.get("owner").getAsInt() != owner.id) {
            return new Reply(404, msg(FAILED, "Item not found."));
        }
        propertyValues.remove(vid);
        updateRv(property);
        return new Reply(200, msg(SUCCESS, "Item removed successfully."));
    }

    /** The property's repair value: its rows' estimates plus the "MiscItems" percentage, as PropertyDetailsActivity sums them. */
    private void updateRv(JsonObject property) {
        int propertyId = property.get("id").getAsInt();
        double sum = 0;
        for (JsonObject row : propertyValues.values()) {
            if (row.get("item_id").getAsInt() == propertyId) {
                sum += dblOr(row.get("rv").getAsString(), 0);
            }
        }
        double misc = 0;
        for (JsonObject p : parameters.values()) {
            if (p.get("owner").getAsInt() == property.get("owner").getAsInt() && "MiscItems".equalsIgnoreCase(str(p, "key"))) {
                misc = paramValue(p);
            }
        }
        property.addProperty("rv", money(sum * (1 + misc / 100)));
        property.addProperty("modified_at", now());
    }

    // =====================================================================================
    // seller numbers

    private static final List<String> SNS_TEXT_FIELDS = Arrays.asList("price", "seller_email", "mortgage_balance",
            "monthly_payment", "monthly_pmi", "yearly_tax", "yearly_insurance", "monthly_hoa", "other_bills", "water_bills",
            "gas_bills", "electric_bills", "yard_maintenance_bills", "average_offer", "realtor_commission",
            "days_on_market", "reinstate_mortgage", "delinquent_water_bills", "delinquent_gas_bills",
            "delinquent_electric_bills", "property_bills", "other_delinquent_bills", "delinquent_yard_maintenance_bills");

    /**
     * Stores the seller numbers and computes the sums SNSParameterActivity shows: monthly expense
     * (tax/12 + insurance/12 + HOA + PMI), utilities, total monthly expense (+ payment), sale price
     * (offer % of ARV), commission and closing cost (% of sale price), holding cost (% of the total
     * monthly expense times 1 + days/30), selling expenses (+ other expenses), delinquent bills,
     * and the net (sale price - selling expenses - balance - delinquent bills - repair value).
     */
    private Reply mortgage(User owner, String id, JsonObject in) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        for (String k : SNS_TEXT_FIELDS) {
            String v = str(in, k);
            if (!empty(v) && !"seller_email".equals(k) && dbl(v) == null) {
                return new Reply(200, msg(FAILED, k.replace('_', ' ') + " must be a number."));
            }
        }
        double arv = dblOr(str(p, "arv"), 0);
        double rv = dblOr(str(p, "rv"), 0);
        double monthlyExpenses = n(in, "yearly_tax") / 12 + n(in, "yearly_insurance") / 12 + n(in, "monthly_hoa") + n(in, "monthly_pmi");
        double piti = n(in, "monthly_payment");
        double utilities = n(in, "other_bills") + n(in, "water_bills") + n(in, "gas_bills") + n(in, "electric_bills")
                + n(in, "yard_maintenance_bills");
        double totalMonthly = piti + utilities + monthlyExpenses;
        double salePrice = n(in, "average_offer") / 100 * arv;
        double commission = n(in, "realtor_commission") / 100 * salePrice;
        double closingCost = n(in, "closing_cost") / 100 * salePrice;
        double holdingCost = n(in, "holding_cost") / 100 * totalMonthly * (1 + n(in, "days_on_market") / 30);
        double additional = n(in, "additional_expenses");
        double selling = commission + closingCost + holdingCost + additional;
        double delinquent = n(in, "reinstate_mortgage") + n(in, "delinquent_water_bills") + n(in, "delinquent_gas_bills")
                + n(in, "delinquent_electric_bills") + n(in, "property_bills") + n(in, "other_delinquent_bills")
                + n(in, "delinquent_yard_maintenance_bills");
        double net = salePrice - selling - n(in, "mortgage_balance") - delinquent - rv;

        int pid = p.get("id").getAsInt();
        JsonObject stored = mortgages.get(pid);
        long now = now();
        JsonObject m = new JsonObject();
        m.addProperty("item_id", pid);
        for (String k : SNS_TEXT_FIELDS) {
            if ("seller_email".equals(k)) {
                m.addProperty(k, empty(str(in, k)) ? "0" : str(in, k));
            } else {
                m.addProperty(k, money(n(in, k)));
            }
        }
        m.addProperty("price", money(n(in, "price")));
        m.addProperty("monthly_expenses", money(monthlyExpenses));
        m.addProperty("monthly_piti", money(piti));
        m.addProperty("total_utility_bills", money(utilities));
        m.addProperty("total_monthly_expenses", money(totalMonthly));
        m.addProperty("actual_sale_price", money(salePrice));
        m.addProperty("sale_price", money(salePrice));
        m.addProperty("commission", money(commission));
        m.addProperty("closing_cost", money(closingCost));
        m.addProperty("fix_closing_cost", plain(n(in, "closing_cost")));
        m.addProperty("holding_cost", money(holdingCost));
        m.addProperty("fix_holding_cost", plain(n(in, "holding_cost")));
        m.addProperty("additional_expenses", money(additional));
        m.addProperty("total_selling_expenses", money(selling));
        m.addProperty("total_cost", money(selling));
        m.addProperty("total_delinquent_bills", money(delinquent));
        m.addProperty("delinquent_bills", money(delinquent));
        m.addProperty("net_sell", money(net));
        m.addProperty("created_at", stored == null ? now : stored.get("created_at").getAsLong());
        m.addProperty("modified_at", now);
        mortgages.put(pid, m);

        // SNSResponse types: the whole-dollar totals are Integer, the computed figures Double
        JsonObject model = new JsonObject();
        model.addProperty("item_id", pid);
        for (String k : SNS_TEXT_FIELDS) {
            if (!"monthly_pmi".equals(k) && !"delinquent_yard_maintenance_bills".equals(k)) {
                model.add(k, m.get(k));
            }
        }
        model.addProperty("monthly_expenses", round2(monthlyExpenses));
        model.addProperty("monthly_piti", round2(piti));
        model.addProperty("total_utility_bills", Math.round(utilities));
        model.addProperty("total_monthly_expenses", round2(totalMonthly));
        model.addProperty("actual_sale_price", round2(salePrice));
        model.addProperty("commission", round2(commission));
        model.addProperty("closing_cost", round2(closingCost));
        model.addProperty("holding_cost", round2(holdingCost));
        model.addProperty("total_selling_expenses", round2(selling));
        model.addProperty("total_delinquent_bills", Math.round(delinquent));
        model.addProperty("created_at", m.get("created_at").getAsLong());
        model.addProperty("modified_at", now);
        JsonObject r = msg(SUCCESS, "Seller numbers saved successfully.");
        r.add("model", model);
        return new Reply(200, r);
    }

    private Reply expenses(User owner, String id) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        JsonObject m = mortgages.get(p.get("id").getAsInt());
        if (m == null) {
            return new Reply(200, msg(FAILED, "No seller numbers saved yet."));
        }
        JsonObject r = obj("code", SUCCESS, "msg", "Seller numbers");
        r.add("model", m);
        return new Reply(200, r);
    }

    // =====================================================================================
    // PDFs

    private Reply generatePdf(User owner, String id, String type, JsonObject in) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        if (!Arrays.asList("seller", "investor", "contractor").contains(type)) {
            return new Reply(200, msg(FAILED, "Unknown PDF type."));
        }
        List<String> pages = new ArrayList<>();
        if (in.has("pages") && in.get("pages").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("pages")) {
                pages.add(e.getAsString());
            }
        }
        List<String> lines = new ArrayList<>();
        JsonObject state = state(p.get("state_id").getAsInt());
        lines.add(Character.toUpperCase(type.charAt(0)) + type.substring(1) + " report");
        lines.add(str(p, "address") + ", " + str(p, "city") + ", " + (state == null ? "" : state.get("code").getAsString())
                + " " + str(p, "zipcode"));
        if (!empty(str(in, "name"))) lines.add("Prepared for: " + str(in, "name"));
        lines.add("");
        if (pages.isEmpty() || pages.contains("info")) {
            lines.add("Bedrooms: " + str(p, "bedrooms") + "   Bathrooms: " + str(p, "bathrooms")
                    + "   Total sqft: " + str(p, "total_sqft"));
        }
        if (pages.isEmpty() || pages.contains("arv")) {
            lines.add("After repair value (ARV): US$ " + money(dblOr(str(p, "arv"), 0)));
        }
        if (pages.isEmpty() || pages.contains("rv") || "contractor".equals(type)) {
            lines.add("Repair value (RV): US$ " + money(dblOr(str(p, "rv"), 0)));
            for (JsonObject row : propertyValues.values()) {
                if (row.get("item_id").getAsInt() == p.get("id").getAsInt() && dblOr(row.get("rv").getAsString(), 0) > 0) {
                    lines.add("  " + row.get("name").getAsString() + " (" + row.get("unit").getAsString() + "): US$ "
                            + row.get("rv").getAsString());
                }
            }
        }
        JsonObject m = mortgages.get(p.get("id").getAsInt());
        if (m != null && (pages.isEmpty() || pages.contains("sns"))) {
            lines.add("Sale price: US$ " + m.get("actual_sale_price").getAsString()
                    + "   Selling expenses: US$ " + m.get("total_selling_expenses").getAsString());
            lines.add("Mortgage balance: US$ " + m.get("mortgage_balance").getAsString()
                    + "   Delinquent bills: US$ " + m.get("total_delinquent_bills").getAsString());
            lines.add("Net to seller: US$ " + m.get("net_sell").getAsString());
        }
        if (pages.contains("offers")) {
            double arv = dblOr(str(p, "arv"), 0);
            double rv = dblOr(str(p, "rv"), 0);
            double profit = fixed(owner, "Offer Profit %") / 100 * arv;
            double closing = fixed(owner, "Offer Closing Cost %") / 100 * arv;
            double holding = fixed(owner, "Offer Holding Cost %") / 100 * arv;
            double costs = rv + profit + closing + holding;
            double misc = fixed(owner, "Offer Misc Above Cost %") / 100 * costs;
            lines.add("Cash offer: US$ " + money(arv - costs - misc));
        }
        if (pages.contains("contract")) {
            lines.add("Purchase contract to follow.");
        }
        String path = "/uploads/pdf/" + p.get("id").getAsString() + "-" + type + "-" + randomHex(4) + ".pdf";
        files.put(path, PdfWriter.write(lines));
        String url = base + path;
        JsonObject list = p.has("pdfs") ? p.getAsJsonObject("pdfs") : new JsonObject();
        list.addProperty(type, url);
        p.add("pdfs", list);
        JsonObject r = msg(SUCCESS, "PDF generated successfully.");
        r.add("model", obj("pdf", url));
        return new Reply(200, r);
    }

    private Reply mailPdf(User owner, String id, String type, JsonObject in) {
        JsonObject p = owned(properties, owner, id);
        if (p == null) {
            return new Reply(404, msg(FAILED, "Property not found."));
        }
        String email = str(in, "email");
        if (empty(email) || !email.contains("@")) {
            return new Reply(200, msg(FAILED, "Email is not a valid email address."));
        }
        Reply generated = generatePdf(owner, id, type, in);
        if (generated.status != 200) {
            return generated;
        }
        String url = new JsonParser().parse(generated.body).getAsJsonObject().getAsJsonObject("model").get("pdf").getAsString();
        JsonObject mail = recordMail("pdf", email, empty(str(in, "subject")) ? "Property report" : str(in, "subject"), str(in, "body"));
        mail.addProperty("attachment", url);
        mail.addProperty("name", str(in, "name"));
        JsonObject r = msg(SUCCESS, "Mail sent to " + email + ".");
        r.add("model", obj("pdf", url));
        return new Reply(200, r);
    }

    // =====================================================================================
    // helpers

    private JsonObject loginJson(User user, String token, String message) {
        User owner = ownerOf(user);
        JsonObject plan = plan(owner.planId);
        JsonObject r = msg(SUCCESS, message);
        r.addProperty("id", user.id);
        r.addProperty("role", user.ownerId != null ? "assistants" : plan.get("role").getAsString());
        JsonArray roles = new JsonArray();
        for (String role : user.assistantRoles) {
            roles.add(role);
        }
        r.add("roles", roles);
        r.addProperty("referrer_by", user.referrerBy);
        if (token == null) {
            token = tokenOf(user);
        }
        r.add("identity", obj("access_token", token, "email", user.email, "created_at", user.createdAt));
        r.add("profile", obj("first_name", user.firstName, "last_name", user.lastName, "telephone", user.telephone,
                "about_us", user.aboutUs, "plan_id", owner.planId, "state_id", user.stateId,
                "referrer_code", user.referrerCode, "is_verified", user.isVerified));
        boolean trial = owner.planId == 1;
        r.add("limits", obj("istrial", trial, "trialexpired", trialExpired(owner),
                "property_limit", plan.get("property_limit").getAsString()));
        JsonObject modification = planModification(owner);
        if (modification != null) {
            r.add("plan_modification", modification);
        }
        if (owner.agreementStatus != null) {
            r.add("agreement", obj("status", owner.agreementStatus));
        }
        return r;
    }

    private JsonObject planModification(User user) {
        if (user.newPlanId == null && user.oldPlanNextDate == null) {
            return null;
        }
        return obj("old_plan_next_date", user.oldPlanNextDate, "new_plan_id", user.newPlanId);
    }

    /** A pending plan change takes effect once its date has passed. */
    private void applyPlanChange(User user) {
        if (user.newPlanId != null && user.oldPlanNextDate != null && now() >= user.oldPlanNextDate) {
            user.planId = user.newPlanId;
            user.newPlanId = null;
            user.oldPlanNextDate = null;
            user.agreementStatus = amount(plan(user.planId)) > 0 ? "Active" : null;
        }
    }

    private long periodEnd(User user) {
        long period = 30L * 24 * 3600;
        long now = now();
        long elapsed = now - user.createdAt;
        return user.createdAt + (elapsed / period + 1) * period;
    }

    private boolean trialExpired(User owner) {
        return owner.planId == 1 && now() - owner.createdAt > ref.get("trial_days").getAsLong() * 24 * 3600;
    }

    private User userFor(String token) {
        Integer id = tokens.get(clean(token));
        User user = id == null ? null : users.get(id);
        if (user == null || user.disabled || (user.ownerId != null && ownerOf(user).disabled)) {
            return null;
        }
        applyPlanChange(ownerOf(user));
        return user;
    }

    private static String clean(String token) {
        String t = token.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = t.substring(7).trim();
        }
        return t;
    }

    private User ownerOf(User user) {
        return user.ownerId == null ? user : users.get(user.ownerId);
    }

    private String newToken(User user) {
        String token = randomHex(20);
        tokens.put(token, user.id);
        return token;
    }

    private String tokenOf(User user) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getValue() == user.id) {
                return e.getKey();
            }
        }
        return newToken(user);
    }

    private User byEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject recordMail(String kind, String to, String subject, String body) {
        JsonObject mail = obj("kind", kind, "to", to, "subject", subject, "body", body, "created_at", now());
        mails.add(mail);
        return mail;
    }

    private JsonObject paged(List<JsonObject> all, String pageText, String path, String message) {
        Integer page = intOrNull(pageText);
        if (page == null || page < 1) {
            page = 1;
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            rows.add(all.get(i));
        }
        String next = page * PAGE_SIZE < all.size() ? base + path + "?page=" + (page + 1) : null;
        JsonObject r = msg(SUCCESS, message);
        r.add("result", obj("pagination", obj("links", obj("next", next)), "properties", rows));
        return r;
    }

    private List<JsonObject> sortedParams(User owner, int groupId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : parameters.values()) {
            if (p.get("owner").getAsInt() == owner.id && p.get("group_id").getAsInt() == groupId) {
                list.add(p);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(orderOf(a), orderOf(b)));
        return list;
    }

    private static int orderOf(JsonObject p) {
        JsonElement e = p.get("order_by");
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double paramValue(JsonObject p) {
        for (String k : Arrays.asList("uav", "sav", "nav")) {
            String v = str(p, k);
            if (!empty(v) && dbl(v) != null) {
                return dbl(v);
            }
        }
        return 0;
    }

    private double fixed(User owner, String name) {
        for (JsonObject p : sortedParams(owner, 1)) {
            if (name.equalsIgnoreCase(str(p, "name"))) {
                return paramValue(p);
            }
        }
        return 0;
    }

    private JsonObject owned(Map<Integer, JsonObject> table, User owner, String id) {
        Integer key = intOrNull(id);
        JsonObject row = key == null ? null : table.get(key);
        return row != null && row.get("owner").getAsInt() == owner.id ? row : null;
    }

    private List<JsonObject> ownedRows(Map<Integer, JsonObject> table, User owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : table.values()) {
            if (row.get("owner").getAsInt() == owner.id) {
                list.add(row);
            }
        }
        return list;
    }

    private static void removeWhere(Map<Integer, JsonObject> table, String key, int value) {
        List<Integer> gone = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : table.entrySet()) {
            if (e.getValue().get(key).getAsInt() == value) {
                gone.add(e.getKey());
            }
        }
        for (Integer k : gone) {
            table.remove(k);
        }
    }

    private JsonArray ref(String name) {
        return ref.getAsJsonArray(name);
    }

    private JsonObject plan(int id) {
        return find(ref("plans"), "id", id);
    }

    private JsonObject state(int id) {
        return find(ref("states"), "id", id);
    }

    private static double amount(JsonObject plan) {
        return plan == null ? 0 : Double.parseDouble(plan.get("amount").getAsString());
    }

    private static JsonObject find(JsonArray array, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    private static Reply ok(JsonObject r, String key, JsonElement value) {
        r.add(key, value);
        return new Reply(200, r);
    }

    private static JsonObject msg(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject failed(String error) {
        return failed(Collections.singletonList(error));
    }

    private static JsonObject failed(List<String> errors) {
        JsonObject r = msg(FAILED, join(errors));
        r.add("errors", errorList(errors));
        return r;
    }

    private static JsonObject msgWithError(String error) {
        JsonObject r = msg(FAILED, error);
        JsonArray list = new JsonArray();
        list.add(error);
        r.add("error", list);
        return r;
    }

    private static JsonObject vaFailed(String... errors) {
        JsonObject r = msg(FAILED, join(Arrays.asList(errors)));
        r.add("error", errorList(Arrays.asList(errors)));
        return r;
    }

    private static JsonArray errorList(List<String> errors) {
        JsonArray list = new JsonArray();
        for (String e : errors) {
            JsonArray one = new JsonArray();
            one.add(e);
            list.add(one);
        }
        return list;
    }

    private static String join(List<String> parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            if (b.length() > 0) b.append(' ');
            b.append(p);
        }
        return b.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double n(JsonObject in, String key) {
        return dblOr(str(in, key), 0);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Integer intOrNull(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            Double d = dbl(s);
            return d != null && d == Math.rint(d) ? (int) (double) d : null;
        }
    }

    static Double dbl(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.parseDouble(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double dblOr(String s, double or) {
        Double d = dbl(s);
        return d == null ? or : d;
    }

    private static int flag(String s) {
        return "1".equals(s == null ? null : s.trim()) ? 1 : 0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A number as plain text: "3" rather than "3.0". */
    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String numText(String s) {
        Double d = dbl(s);
        return d == null ? null : plain(d);
    }

    /** Whole numbers only (HomeFragment parses rooms with Integer.parseInt). */
    private static String wholeText(String s) {
        Double d = dbl(s);
        return d == null ? null : String.valueOf(Math.round(d));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the named part of a multipart/form-data body (the whole body if it has no boundary). */
    private static byte[] multipartPart(String contentType, byte[] body, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return body;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
