package stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stands in for the app backend's database: the in-memory records the stand-in server works on,
 * seeded from seed.json on the class path (stubs/server/data).
 */
final class Data {

    static class School {
        String schoolId, name, badge, province, city, area, address, rule, introduce, reward, faceUrl;
        /**
         * A loose map: under the LONG_OR_DOUBLE policy its whole numbers come out as Long and the
         * others as Double.
         */
        Map<String, Object> enrollment;
        List<Map<String, String>> picList;
        List<Grade> grades;
        Service service;
    }

    static class Grade {
        String gradeId, gradeName;
        List<Clazz> classList;
    }

    static class Clazz {
        String classId, className;
    }

    /** The "平安信" service a school sells: code 01 monthly, 02 yearly, 03/04 free. */
    static class Service {
        String code, picImg;
        int price, validDay;
    }

    /** A student; status is the "平安信" state: 0 not opened, 1 opened, 2 expired, 3 opened for inureDate..expireDate. */
    static class Student {
        String studentId, name, sex, no, schoolId, gradeId, classId, uniformCode, faceUrl, inureDate, expireDate;
        int status;
    }

    static class Parent {
        String parentId, name, nickName, phone, token, wxCode, faceUrl, headImgUrl, province, city, country, currentStudentId;
        int sex;
    }

    /** A parent's place in a student's family; roleType "0" is the guardian, "1" a parent. */
    static class Relation {
        String id, parentId, studentId, relationName, roleType;
    }

    /** One attendance day; status 1 normal, 0 absent, 2 late, 3 left early. */
    static class Day {
        String studentId, status;
        int daysAgo;
        List<Map<String, String>> records;
        /**
         * Gson neither reads nor writes transient fields, so seed() fills this one from daysAgo.
         */
        transient String date;
    }

    static class Notice {
        String messageId, schoolId, type, title, content, createName, createTime;
        /**
         * Starts empty when the seed omits readBy, because Gson builds the object through its
         * no-argument constructor.
         */
        Set<String> readBy = new HashSet<>();
    }

    static class Article {
        int id, browseCount;
        /**
         * Epoch milliseconds as a number here, unlike Notice, which keeps its createTime as text.
         */
        long createTime;
        String title, content, extendedLinks, imgPath;
    }

    /**
     * Gson fills these from the seed's top-level keys of the same names; a key the JSON lacks
     * leaves its list null.
     */
    List<School> schools;
    List<Student> students;
    List<Parent> parents;
    List<Relation> relations;
    List<Day> attendance;
    List<Notice> notices;
    List<Article> articles;

    static Data seed() {
        // A missing resource gives a null stream, and the NullPointerException that follows is
        // wrapped below like any parse error.
        try (Reader reader = new InputStreamReader(Data.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            // Without this policy, Gson would turn every number in an Object-typed value into a
            // Double.
            Data data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(reader, Data.class);
            for (Day day : data.attendance) {
                // Dates move with the load day: daysAgo 0 is today and 3 is three days earlier,
                // written as yyyy-MM-dd.
                day.date = LocalDate.now().minusDays(day.daysAgo).toString();
            }
            return data;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    School school(String id) {
        // The first match wins, so a duplicated id hides the later records.
        return schools.stream().filter(s -> s.schoolId.equals(id)).findFirst().orElse(null);
    }

    Student student(String id) {
        return students.stream().filter(s -> s.studentId.equals(id)).findFirst().orElse(null);
    }

    Parent parent(String id) {
        return parents.stream().filter(p -> p.parentId.equals(id)).findFirst().orElse(null);
    }

    Parent parentBy(String token) {
        // A null token matches no parent. Calling equals on the token also skips parents whose
        // stored token is null.
        return token == null ? null : parents.stream().filter(p -> token.equals(p.token)).findFirst().orElse(null);
    }

    Relation relation(String id) {
        return relations.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
    }

    /** The relation of this parent to this student, or null where they are not related. */
    Relation relation(Parent parent, String studentId) {
        // Expects a non-null parent.
        return relations.stream().filter(r -> r.parentId.equals(parent.parentId) && r.studentId.equals(studentId))
                .findFirst().orElse(null);
    }

    List<Relation> family(String studentId) {
        return relations.stream().filter(r -> r.studentId.equals(studentId)).collect(Collectors.toList());
    }

    List<Relation> children(Parent parent) {
        return relations.stream().filter(r -> r.parentId.equals(parent.parentId)).collect(Collectors.toList());
    }

    /** The child the parent's home shows: the one last chosen, else the first bound; null with none. */
    Student current(Parent parent) {
        // The stored choice counts only while the relation still exists. A child that was unbound
        // falls back to the first bound child.
        if (parent.currentStudentId != null && relation(parent, parent.currentStudentId) != null) {
            return student(parent.currentStudentId);
        }
        List<Relation> children = children(parent);
        // First in the order of the relations list, which is the seed's order.
        return children.isEmpty() ? null : student(children.get(0).studentId);
    }

    List<Day> days(String studentId) {
        return attendance.stream().filter(d -> d.studentId.equals(studentId)).collect(Collectors.toList());
    }

    Grade grade(Student student) {
        // Expects the student's school to exist, since school() gives null for an unknown id and
        // this line dereferences it.
        return school(student.schoolId).grades.stream().filter(g -> g.gradeId.equals(student.gradeId)).findFirst().orElse(null);
    }

    String className(Student student) {
        // An unknown class gives empty text. An unknown grade makes grade() return null, which
        // throws here.
        return grade(student).classList.stream().filter(c -> c.classId.equals(student.classId))
                .map(c -> c.className).findFirst().orElse("");
    }

    /** The common fields of a student as the app's beans name them. */
    Map<String, Object> studentInfo(Student student) {
        // Builds a fresh map on each call, so a caller can add its own fields without touching
        // other results.
        Map<String, Object> info = new HashMap<>();
        info.put("studentId", student.studentId);
        info.put("studentName", student.name);
        info.put("schoolId", student.schoolId);
        info.put("schoolName", school(student.schoolId).name);
        info.put("gradeName", grade(student).gradeName);
        info.put("className", className(student));
        return info;
    }

    boolean serviceOpen(Student student) {
        // Status 1 (opened) and 3 (opened for a period) count as open; 0 and 2 do not.
        return student.status == 1 || student.status == 3;
    }

    List<Notice> notices(Parent parent) {
        // A set, so a school shared by two children still lists each notice once.
        Set<String> schoolIds = children(parent).stream().map(r -> student(r.studentId).schoolId).collect(Collectors.toSet());
        List<Notice> list = new ArrayList<>();
        for (Notice notice : notices) {
            if (schoolIds.contains(notice.schoolId)) {
                list.add(notice);
            }
        }
        // Newest first, comparing parsed numbers: 1700 comes before 900, which text order would
        // reverse. A createTime that is not numeric throws NumberFormatException.
        list.sort((a, b) -> Long.compare(Long.parseLong(b.createTime), Long.parseLong(a.createTime)));
        return list;
    }
}
