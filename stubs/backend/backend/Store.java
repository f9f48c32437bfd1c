// Stand-in for the race backend (the real server can't be had here), written from the app's own calls:
// data/api/Api.kt for routes and fields, data/api/model/*.kt for the JSON shapes, and the presenters and use
// cases that read the answers. This file holds the in-memory state, the rules, and the JSON shapes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** All data and rules; every public-facing method is synchronized, so one request at a time touches the state. */
final class Store {

    /** A failure answered as {"error": message} with the given HTTP status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        int id;
        String firstName, lastName, email, password, deviceId;
        long myUpdated;
        String pin;
        long pinExpires;
    }

    static final class Team {
        int id, challengeId;
        String name;
    }

    static final class Challenge {
        int id, position, color;
        String name, type, distanceType, description, descriptionShort, moreInfo, websiteUrl, teamType, code;
        double distance;
        LocalDate start, end;
        LocalDateTime createdAt, updatedAt;
        final List<Team> teams = new ArrayList<>();
    }

    /** One user's participation in one challenge (the app's MyChallenge / UserResults). */
    static final class Entry {
        int id, userId, challengeId;
        Integer teamId;
        String status;
        LocalDateTime createdAt, updatedAt, joinedAt, completedAt;
        final List<Run> runs = new ArrayList<>();
    }

    /** One saved run (the app's MonthlyResult). */
    static final class Run {
        int id, entryId;
        Integer teamId;
        double distance, pace;
        int time;
        LocalDateTime createdAt;
        final List<double[]> points = new ArrayList<>();
    }

    static final String JOINED = "joined";
    static final String COMPLETE = "complete";
    /** The app converts with 0.621371 miles per km (util/ConvertDistance), so a mile is 1000 / 0.621371 m. */
    static final double MILES_IN_KM = 0.621371;
    /** Slack when deciding that a stop reached the goal: the app rounds the remaining distance to 0.01 km/miles and truncates metres. */
    static final double GOAL_SLACK_METRES = 10.0;
    static final long PIN_LIFETIME_MS = 30 * 60 * 1000L;

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    static final DateTimeFormatter PRETTY = DateTimeFormatter.ofPattern("dd MMMM yyyy HH:mm:ss", Locale.US);
    static final DateTimeFormatter STAMP_SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private final Clock clock;
    /** The server's base URL ("http://127.0.0.1:PORT/api/"), set once it is bound; image URLs hang off it. */
    volatile String baseUrl = "/api/";
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Challenge> challenges = new LinkedHashMap<>();
    private final Map<Integer, Team> teams = new HashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private int nextUserId = 1, nextEntryId = 1, nextRunId = 1;
    private long availableUpdated;
    private long lastStamp;

    Store(Clock clock) {
        this.clock = clock;
        this.availableUpdated = stamp();
    }

    // ------------------------------------------------------------------------------------------ seed

    synchronized void loadSeed(Path file) {
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read seed file " + file.toAbsolutePath() + " (run from the project directory, or set -Dbackend.seed=PATH or BACKEND_SEED): " + e, e);
        }
        LocalDate today = today();
        LocalDateTime now = now();
        for (JsonElement el : array(root, "users")) {
            JsonObject u = el.getAsJsonObject();
            addUser(str(u, "first_name"), str(u, "last_name"), str(u, "email"), str(u, "password"), null);
        }
        for (JsonElement el : array(root, "challenges")) {
            JsonObject o = el.getAsJsonObject();
            Challenge c = new Challenge();
            c.id = o.get("id").getAsInt();
            if (challenges.containsKey(c.id)) throw new IllegalStateException("Seed: duplicate challenge id " + c.id);
            c.position = o.has("position") ? o.get("position").getAsInt() : c.id;
            c.name = str(o, "name");
            c.type = str(o, "type");
            c.distance = o.get("distance").getAsDouble();
            c.distanceType = str(o, "distance_type");
            c.description = str(o, "description");
            c.descriptionShort = str(o, "description_short");
            c.moreInfo = str(o, "more_info");
            c.websiteUrl = str(o, "website_url");
            c.teamType = str(o, "team_type");
            c.code = str(o, "code");
            c.start = date(o, "start_date", "start_in_days", today);
            c.end = date(o, "end_date", "end_in_days", today);
            if (c.end == null) throw new IllegalStateException("Seed: challenge " + c.id + " has no end date");
            c.createdAt = now.minusDays(intOr(o, "created_days_ago", 60));
            c.updatedAt = now.minusDays(intOr(o, "updated_days_ago", 1));
            String color = str(o, "color");
            c.color = color == null ? 0x3F51B5 : Integer.parseInt(color.replace("#", ""), 16);
            for (JsonElement t : array(o, "teams")) {
                Team team = new Team();
                team.id = t.getAsJsonObject().get("id").getAsInt();
                team.name = str(t.getAsJsonObject(), "name");
                team.challengeId = c.id;
                if (teams.containsKey(team.id)) throw new IllegalStateException("Seed: duplicate team id " + team.id);
                teams.put(team.id, team);
                c.teams.add(team);
            }
            challenges.put(c.id, c);
        }
        for (JsonElement el : array(root, "entries")) {
            JsonObject o = el.getAsJsonObject();
            User u = userByEmail(str(o, "user"));
            Challenge c = challenges.get(o.get("challenge").getAsInt());
            if (u == null || c == null) throw new IllegalStateException("Seed: entry with unknown user or challenge: " + o);
            Entry e = newEntry(u, c, now.minusDays(intOr(o, "joined_days_ago", 7)));
            if (o.has("team") && !o.get("team").isJsonNull()) e.teamId = teamOf(c, o.get("team").getAsInt()).id;
            for (JsonElement r : array(o, "runs")) {
                JsonObject ro = r.getAsJsonObject();
                Run run = new Run();
                run.id = nextRunId++;
                run.entryId = e.id;
                run.teamId = e.teamId;
                run.distance = ro.get("distance").getAsDouble();
                run.time = ro.get("time").getAsInt();
                run.pace = paceOf(run.distance, run.time);
                run.createdAt = now.minusDays(intOr(ro, "days_ago", 1)).minusHours(intOr(ro, "hours_ago", 0));
                for (JsonElement p : array(ro, "route")) {
                    JsonArray pair = p.getAsJsonArray();
                    run.points.add(new double[]{pair.get(0).getAsDouble(), pair.get(1).getAsDouble()});
                }
                e.runs.add(run);
                e.updatedAt = run.createdAt;
            }
            if (COMPLETE.equals(str(o, "status"))) {
                e.status = COMPLETE;
                e.completedAt = e.updatedAt;
            }
        }
    }

    // ------------------------------------------------------------------------------------------ users

    synchronized String register(String first, String last, String email, String password, String deviceId) {
        if (blank(first) || blank(last)) throw new ApiError(422, "First and last name are required.");
        if (blank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(422, "The email must be a valid email address.");
        if (blank(password) || password.length() < 6) throw new ApiError(422, "The password must be at least 6 characters.");
        if (userByEmail(email) != null) throw new ApiError(422, "The email has already been taken.");
        User u = addUser(first.trim(), last.trim(), email, password, deviceId);
        return newToken(u);
    }

    synchronized String login(String email, String password, String deviceId) {
        if (blank(email) || blank(password)) throw new ApiError(422, "Email and password are required.");
        User u = userByEmail(email);
        if (u == null || !u.password.equals(password)) throw new ApiError(401, "Wrong email or password.");
        if (!blank(deviceId)) u.deviceId = deviceId;
        return newToken(u);
    }

    /** Makes a 4-digit PIN and returns it; the server prints it, since it cannot send mail. */
    synchronized String forgotten(String email) {
        if (blank(email)) throw new ApiError(422, "The email field is required.");
        User u = userByEmail(email);
        if (u == null) throw new ApiError(404, "We can't find a user with that email address.");
        u.pin = String.format(Locale.US, "%04d", random.nextInt(10000));
        u.pinExpires = clock.millis() + PIN_LIFETIME_MS;
        return u.pin;
    }

    synchronized void forgottenUpdate(String email, String password, String pin) {
        if (blank(email) || blank(pin)) throw new ApiError(422, "Email and PIN are required.");
        User u = userByEmail(email);
        if (u == null) throw new ApiError(404, "We can't find a user with that email address.");
        if (u.pin == null || clock.millis() > u.pinExpires || !u.pin.equals(pin.trim())) throw new ApiError(422, "The PIN is invalid or has expired.");
        if (blank(password) || password.length() < 6) throw new ApiError(422, "The password must be at least 6 characters.");
        u.password = password;
        u.pin = null;
    }

    synchronized User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized String pinFor(String email) {
        User u = userByEmail(email);
        return u == null ? null : u.pin;
    }

    // ------------------------------------------------------------------------------------------ challenges

    /** Every challenge, by position; with a user, each carries that user's entry in user_results. */
    synchronized List<JsonObject> challengeList(User viewer) {
        List<Challenge> list = new ArrayList<>(challenges.values());
        list.sort(Comparator.comparingInt((Challenge c) -> c.position).thenComparingInt(c -> c.id));
        List<JsonObject> out = new ArrayList<>();
        for (Challenge c : list) out.add(challengeJson(c, viewer));
        return out;
    }

    synchronized JsonArray myChallenges(User u) {
        List<Entry> mine = new ArrayList<>();
        for (Entry e : entries) if (e.userId == u.id) mine.add(e);
        mine.sort(Comparator.comparingInt((Entry e) -> challenges.get(e.challengeId).position).thenComparingInt(e -> e.challengeId));
        JsonArray out = new JsonArray();
        for (Entry e : mine) out.add(myChallengeJson(e));
        return out;
    }

    synchronized String availableUpdated() {
        return stampText(availableUpdated);
    }

    synchronized String myUpdated(User u) {
        return stampText(u.myUpdated);
    }

    /** code is null when the request had no body or no "code" field. */
    synchronized JsonObject join(User u, int challengeId, String code) {
        Challenge c = challenge(challengeId);
        if (today().isAfter(c.end)) throw new ApiError(422, "This challenge is over");
        if (c.code != null) {
            if (code == null) throw new ApiError(403, "This challenge needs an access code.");
            if (!c.code.equalsIgnoreCase(code.trim())) return status("error", "Invalid code", null);
        }
        Entry e = entry(u.id, c.id);
        if (e != null) return status("success", "You have already joined this challenge.", myChallengeJson(e));
        e = newEntry(u, c, now());
        changed(u);
        return status("success", "You have joined the challenge.", myChallengeJson(e));
    }

    /**
     * Records one run (CompleteBody: distance in metres, time in seconds, average_pace in seconds per km,
     * team_id, result_points). complete=true also marks the challenge completed; a stop marks it completed
     * only once the summed distance reaches the goal.
     */
    synchronized JsonObject record(User u, int challengeId, JsonObject body, boolean complete) {
        Challenge c = challenge(challengeId);
        Entry e = entry(u.id, c.id);
        if (e == null) throw new ApiError(403, "Join this challenge first.");
        if (COMPLETE.equals(e.status)) throw new ApiError(409, "You have already completed this challenge.");
        LocalDate today = today();
        if (c.start != null && today.isBefore(c.start)) throw new ApiError(422, "This challenge has not started yet.");
        if (today.isAfter(c.end)) throw new ApiError(422, "This challenge is over");

        double distance = number(body, "distance", true);
        if (distance < 0) throw new ApiError(422, "The distance must not be negative.");
        double time = body.has("time") && !body.get("time").isJsonNull() ? number(body, "time", true) : 0;
        if (time < 0) throw new ApiError(422, "The time must not be negative.");
        double pace = body.has("average_pace") && !body.get("average_pace").isJsonNull() ? number(body, "average_pace", false) : 0;

        Integer teamId = null;
        if (!c.teams.isEmpty()) {
            if (body.has("team_id") && !body.get("team_id").isJsonNull()) {
                teamId = teamOf(c, (int) number(body, "team_id", true)).id;
            } else {
                teamId = e.teamId;
            }
            if (teamId == null) throw new ApiError(422, "Pick a team for this challenge first.");
            if (e.teamId == null) e.teamId = teamId;
        }
        // On a challenge without teams a team_id is ignored: the app can send a team left over from another challenge.

        Run run = new Run();
        run.id = nextRunId++;
        run.entryId = e.id;
        run.teamId = teamId;
        run.distance = distance;
        run.time = (int) Math.round(time);
        run.pace = pace > 0 && !Double.isInfinite(pace) && !Double.isNaN(pace) ? pace : paceOf(distance, run.time);
        run.createdAt = now();
        if (body.has("result_points") && !body.get("result_points").isJsonNull()) {
            if (!body.get("result_points").isJsonArray()) throw new ApiError(422, "result_points must be a list.");
            for (JsonElement p : body.getAsJsonArray("result_points")) run.points.add(point(p));
        }
        e.runs.add(run);
        e.updatedAt = run.createdAt;
        boolean done = complete || totalDistance(e) + GOAL_SLACK_METRES >= goalMetres(c);
        if (done) {
            e.status = COMPLETE;
            e.completedAt = run.createdAt;
        }
        changed(u);
        return status("success", done ? "Challenge completed." : "Your run has been saved.", myChallengeJson(e));
    }

    synchronized JsonObject history(User u, int challengeId) {
        Challenge c = challenge(challengeId);
        Entry e = entry(u.id, c.id);
        if (e == null) throw new ApiError(404, "You have not joined this challenge.");
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("result", myChallengeJson(e));
        return o;
    }

    synchronized boolean isTeamChallenge(int challengeId) {
        return !challenge(challengeId).teams.isEmpty();
    }

    /** Solo rows (Challenge shape with user and formated_distance) or team rows (LeaderboardTeam), ranked by distance. */
    synchronized List<JsonObject> leaderboard(int challengeId) {
        Challenge c = challenge(challengeId);
        List<JsonObject> rows = new ArrayList<>();
        if (c.teams.isEmpty()) {
            List<Entry> list = new ArrayList<>();
            for (Entry e : entries) if (e.challengeId == c.id) list.add(e);
            list.sort(Comparator.comparingDouble((Entry e) -> -totalDistance(e)).thenComparingInt(this::totalTime).thenComparingInt(e -> e.id));
            int position = 1;
            for (Entry e : list) {
                User u = users.get(e.userId);
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id);
                o.addProperty("challenge_id", c.id);
                o.addProperty("user_id", u.id);
                o.addProperty("name", c.name);
                o.addProperty("type", c.type);
                o.addProperty("distance_type", c.distanceType);
                o.addProperty("distance", totalDistance(e));
                o.addProperty("time", totalTime(e));
                o.addProperty("average_pace", paceOf(totalDistance(e), totalTime(e)));
                o.addProperty("status", e.status);
                o.add("user", userJson(u));
                o.addProperty("time_formatted", duration(totalTime(e)));
                o.addProperty("formated_distance", formatDistance(c, totalDistance(e)));
                o.addProperty("position", position++);
                rows.add(o);
            }
        } else {
            final Map<Integer, double[]> sums = new HashMap<>();
            for (Team t : c.teams) sums.put(t.id, new double[2]);
            for (Entry e : entries) {
                if (e.challengeId != c.id) continue;
                for (Run r : e.runs) {
                    double[] s = r.teamId == null ? null : sums.get(r.teamId);
                    if (s == null) continue;
                    s[0] += r.distance;
                    s[1] += r.time;
                }
            }
            List<Team> order = new ArrayList<>(c.teams);
            order.sort(Comparator.comparingDouble((Team t) -> -sums.get(t.id)[0]).thenComparingDouble(t -> sums.get(t.id)[1]).thenComparingInt(t -> t.id));
            int position = 1;
            for (Team t : order) {
                double[] s = sums.get(t.id);
                JsonObject o = new JsonObject();
                o.addProperty("team_id", t.id);
                o.addProperty("team_name", t.name);
                o.addProperty("distance", formatDistance(c, s[0]));
                o.addProperty("time", String.valueOf((long) s[1]));
                o.addProperty("time_formatted", duration((int) s[1]));
                o.addProperty("position", position++);
                rows.add(o);
            }
        }
        return rows;
    }

    synchronized int imageColor(int challengeId) {
        return challenge(challengeId).color;
    }

    // ------------------------------------------------------------------------------------------ shapes

    private JsonObject challengeJson(Challenge c, User viewer) {
        int joined = 0, completed = 0;
        for (Entry e : entries) {
            if (e.challengeId != c.id) continue;
            joined++;
            if (COMPLETE.equals(e.status)) completed++;
        }
        Entry mine = viewer == null ? null : entry(viewer.id, c.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("distance", c.distance);
        o.addProperty("type", c.type);
        o.addProperty("more_info", c.moreInfo);
        o.addProperty("distance_type", c.distanceType);
        o.addProperty("description", c.description);
        o.addProperty("description_short", c.descriptionShort);
        o.addProperty("website_url", c.websiteUrl);
        o.addProperty("start_date", c.start == null ? null : c.start.format(DATE));
        o.addProperty("end_date", c.end.format(DATE));
        o.addProperty("created_at", c.createdAt.format(DATE_TIME));
        o.addProperty("updated_at", c.updatedAt.format(DATE_TIME));
        o.addProperty("image", baseUrl + "challenges/" + c.id + "/image");
        o.addProperty("require_code", c.code == null ? 0 : 1);
        o.addProperty("count_completed", completed);
        o.addProperty("count_joined", joined);
        JsonArray ts = new JsonArray();
        for (Team t : c.teams) {
            JsonObject to = new JsonObject();
            to.addProperty("id", t.id);
            to.addProperty("challenge_id", t.challengeId);
            to.addProperty("name", t.name);
            ts.add(to);
        }
        o.add("teams", ts);
        JsonArray results = new JsonArray();
        if (mine != null) results.add(userResultsJson(mine));
        o.add("user_results", results);
        o.add("user", viewer == null ? JsonNull.INSTANCE : userJson(viewer));
        o.addProperty("team_type", c.teamType);
        o.addProperty("time_formatted", duration(mine == null ? 0 : totalTime(mine)));
        o.addProperty("formated_distance", formatDistance(c, mine == null ? 0 : totalDistance(mine)));
        o.addProperty("position", c.position);
        return o;
    }

    private JsonObject userResultsJson(Entry e) {
        Challenge c = challenges.get(e.challengeId);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("distance", totalDistance(e));
        o.addProperty("status", e.status);
        o.addProperty("time", totalTime(e));
        o.addProperty("average_pace", paceOf(totalDistance(e), totalTime(e)));
        o.addProperty("created_at", e.createdAt.format(DATE_TIME));
        o.addProperty("updated_at", e.updatedAt.format(DATE_TIME));
        o.addProperty("time_formatted", duration(totalTime(e)));
        o.addProperty("created_at_formatted", e.createdAt.format(PRETTY));
        o.addProperty("formated_distance", formatDistance(c, totalDistance(e)));
        addRuns(o, e, c);
        return o;
    }

    private JsonObject myChallengeJson(Entry e) {
        Challenge c = challenges.get(e.challengeId);
        User u = users.get(e.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("user_id", e.userId);
        o.addProperty("challenge_id", e.challengeId);
        o.addProperty("team_id", e.teamId);
        o.addProperty("distance", totalDistance(e));
        o.addProperty("time", totalTime(e));
        o.addProperty("status", e.status);
        o.addProperty("created_at", e.createdAt.format(DATE_TIME));
        o.addProperty("updated_at", e.updatedAt.format(DATE_TIME));
        o.addProperty("joined_at", e.joinedAt.format(DATE_TIME));
        o.addProperty("completed_at", e.completedAt == null ? null : e.completedAt.format(DATE_TIME));
        o.addProperty("average_pace", paceOf(totalDistance(e), totalTime(e)));
        o.add("challenge", challengeJson(c, u));
        addRuns(o, e, c);
        Run last = lastRun(e);
        o.add("points", last == null ? new JsonArray() : pointsJson(last));
        o.addProperty("time_formatted", duration(totalTime(e)));
        o.addProperty("formated_distance", formatDistance(c, totalDistance(e)));
        return o;
    }

    /** monthly_results (newest first) and last_monthly_results (the newest run's route, or null). */
    private void addRuns(JsonObject o, Entry e, Challenge c) {
        List<Run> runs = new ArrayList<>(e.runs);
        Collections.reverse(runs);
        JsonArray list = new JsonArray();
        for (Run r : runs) list.add(monthlyResultJson(r, c));
        o.add("monthly_results", list);
        Run last = lastRun(e);
        if (last == null) {
            o.add("last_monthly_results", JsonNull.INSTANCE);
        } else {
            JsonObject lm = new JsonObject();
            lm.add("points", pointsJson(last));
            o.add("last_monthly_results", lm);
        }
    }

    private JsonObject monthlyResultJson(Run r, Challenge c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("result_id", r.entryId);
        o.addProperty("distance", r.distance);
        o.addProperty("time", r.time);
        o.addProperty("average_pace", r.pace);
        o.addProperty("created_at", r.createdAt.format(DATE_TIME));
        o.addProperty("updated_at", r.createdAt.format(DATE_TIME));
        o.addProperty("time_formatted", duration(r.time));
        o.addProperty("created_at_formatted", r.createdAt.format(PRETTY));
        o.addProperty("formated_distance", formatDistance(c, r.distance));
        o.add("points", pointsJson(r));
        return o;
    }

    private static JsonArray pointsJson(Run r) {
        JsonArray a = new JsonArray();
        for (double[] p : r.points) {
            JsonObject o = new JsonObject();
            o.addProperty("lat", p[0]);
            o.addProperty("lon", p[1]);
            a.add(o);
        }
        return a;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        return o;
    }

    static JsonObject status(String status, String message, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if ("error".equals(status)) o.addProperty("error", message);
        if (result != null) o.add("result", result);
        return o;
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Formats like the app's DistanceFormat: "5.20km", "3.23miles", "5200m". */
    static String formatDistance(Challenge c, double metres) {
        if ("km".equals(c.distanceType)) return String.format(Locale.US, "%.2fkm", metres / 1000.0);
        if ("miles".equals(c.distanceType)) return String.format(Locale.US, "%.2fmiles", metres / 1000.0 * MILES_IN_KM);
        return ((int) metres) + "m";
    }

    static double goalMetres(Challenge c) {
        if ("km".equals(c.distanceType)) return c.distance * 1000.0;
        if ("miles".equals(c.distanceType)) return c.distance * 1000.0 / MILES_IN_KM;
        return c.distance;
    }

    static String duration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds per kilometre, 0 when nothing was run. */
    static double paceOf(double metres, int seconds) {
        return metres <= 0 ? 0 : Math.round(seconds / (metres / 1000.0) * 100) / 100.0;
    }

    private static double totalDistance(Entry e) {
        double d = 0;
        for (Run r : e.runs) d += r.distance;
        return d;
    }

    private int totalTime(Entry e) {
        int t = 0;
        for (Run r : e.runs) t += r.time;
        return t;
    }

    private static Run lastRun(Entry e) {
        return e.runs.isEmpty() ? null : e.runs.get(e.runs.size() - 1);
    }

    private Challenge challenge(int id) {
        Challenge c = challenges.get(id);
        if (c == null) throw new ApiError(404, "Challenge not found.");
        return c;
    }

    private static Team teamOf(Challenge c, int teamId) {
        for (Team t : c.teams) if (t.id == teamId) return t;
        throw new ApiError(422, "That team does not belong to this challenge.");
    }

    private Entry entry(int userId, int challengeId) {
        for (Entry e : entries) if (e.userId == userId && e.challengeId == challengeId) return e;
        return null;
    }

    private Entry newEntry(User u, Challenge c, LocalDateTime at) {
        Entry e = new Entry();
        e.id = nextEntryId++;
        e.userId = u.id;
        e.challengeId = c.id;
        e.status = JOINED;
        e.createdAt = at;
        e.updatedAt = at;
        e.joinedAt = at;
        entries.add(e);
        return e;
    }

    private User addUser(String first, String last, String email, String password, String deviceId) {
        if (blank(email) || blank(password)) throw new IllegalStateException("A user needs an email and a password");
        User u = new User();
        u.id = nextUserId++;
        u.firstName = first;
        u.lastName = last;
        u.email = email.trim();
        u.password = password;
        u.deviceId = deviceId;
        u.myUpdated = stamp();
        users.put(u.id, u);
        return u;
    }

    private User userByEmail(String email) {
        if (email == null) return null;
        String key = email.trim();
        for (User u : users.values()) if (u.email.equalsIgnoreCase(key)) return u;
        return null;
    }

    private String newToken(User u) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    /** A change seen by everyone's challenge list (counts, user_results) and by this user's "my" list. */
    private void changed(User u) {
        long s = stamp();
        availableUpdated = s;
        u.myUpdated = s;
    }

    /** Milliseconds, strictly increasing, so two changes never share an "updated" value. */
    private long stamp() {
        lastStamp = Math.max(clock.millis(), lastStamp + 1);
        return lastStamp;
    }

    /**
     * The app parses "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'" with SimpleDateFormat, which reads the six S digits as a
     * count of milliseconds; so the fraction is the millisecond zero-padded to six digits, and the app's parse
     * lands on the exact millisecond (and stays monotonic).
     */
    static String stampText(long millis) {
        LocalDateTime t = LocalDateTime.ofEpochSecond(Math.floorDiv(millis, 1000L), 0, ZoneOffset.UTC);
        return t.format(STAMP_SECONDS) + String.format(Locale.US, ".%06dZ", Math.floorMod(millis, 1000L));
    }

    private LocalDateTime now() {
        return LocalDateTime.now(clock).withNano(0);
    }

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    /** A route point: the app's "lat,lon,active|passive" string, or {"lat":..,"lon":..}. */
    private static double[] point(JsonElement p) {
        try {
            if (p.isJsonObject()) {
                JsonObject o = p.getAsJsonObject();
                return checked(o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
            }
            String[] parts = p.getAsString().split(",");
            return checked(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ApiError(422, "Invalid route point: " + p);
        }
    }

    private static double[] checked(double lat, double lon) {
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180 || Double.isNaN(lat) || Double.isNaN(lon)) throw new ApiError(422, "Invalid route point: " + lat + "," + lon);
        return new double[]{lat, lon};
    }

    private static double number(JsonObject o, String key, boolean required) {
        JsonElement el = o.get(key);
        if (el == null || el.isJsonNull()) {
            if (required) throw new ApiError(422, "The " + key + " field is required.");
            return 0;
        }
        try {
            JsonPrimitive p = el.getAsJsonPrimitive();
            double d = p.isNumber() ? p.getAsDouble() : Double.parseDouble(p.getAsString());
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
            return d;
        } catch (RuntimeException e) {
            throw new ApiError(422, "The " + key + " field must be a number.");
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement el = o.get(key);
        return el == null || el.isJsonNull() ? null : el.getAsString();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement el = o.get(key);
        return el == null || el.isJsonNull() ? fallback : el.getAsInt();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement el = o.get(key);
        return el == null || el.isJsonNull() ? new JsonArray() : el.getAsJsonArray();
    }

    /** An absolute "yyyy-MM-dd" date, or a day offset from today (so seeded windows never go stale). */
    private static LocalDate date(JsonObject o, String absolute, String relative, LocalDate today) {
        String abs = str(o, absolute);
        if (abs != null) return LocalDate.parse(abs, DATE);
        JsonElement rel = o.get(relative);
        return rel == null || rel.isJsonNull() ? null : today.plusDays(rel.getAsInt());
    }
}
