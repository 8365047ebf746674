/*
 * Calls the family and SMS request helpers straight against the Backend rule, with no screen
 * involved. Each call passes a Reply and waits on it, then checks the callback order and the
 * result or error it captured. The token logged in decides which parent the server sees.
 */
package com.cylaza.mtalk.family.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylaza.mtalk.Backend;
import com.cylaza.mtalk.Reply;
import com.cylaza.mtalk.family.model.FamilyMemberBean;
import com.cylaza.mtalk.family.model.FamilyMemberListBean;
import com.cylaza.mtalk.information.model.CheckCodeResponse;
import com.cylaza.mtalk.information.url.InformationHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyHttpUtilTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void familyOfAParentWithoutChildIsUnboundStudents() {
        // This parent has no child bound, so the query ends in failure with UNBOUND_STUDENTS as
        // the error.
        Backend.loginAs("token-parent-3");
        Reply reply = new Reply();
        FamilyHttpUtil.queryFamily(reply);
        assertEquals("begin failure finish", reply.await().events());
        assertEquals("UNBOUND_STUDENTS", reply.error);
    }

    @Test
    public void familyComesAsItsDataWithTypeZeroAndARemovedMemberIsGone() {
        Backend.loginAs("token-parent-1");
        FamilyMemberListBean family = family();
        assertEquals("王小明", family.getStudentName());
        assertEquals(List.of("爸爸", "妈妈", "奶奶"), relations(family));

        // only the guardian may remove a member: the mother is refused with the server's message
        Backend.loginAs("token-parent-2");
        Reply refused = new Reply();
        FamilyHttpUtil.deleteFamilyMember("r3", family.getStudentId(), refused);
        assertEquals("begin failure finish", refused.await().events());
        // The error is the server's message, which must be a non-empty string.
        assertTrue(refused.error instanceof String && !((String) refused.error).isEmpty());

        Backend.loginAs("token-parent-1");
        Reply removed = new Reply();
        FamilyHttpUtil.deleteFamilyMember("r3", family.getStudentId(), removed);
        assertEquals("begin success finish", removed.await().events());
        // Querying again shows the member gone, so the removal was stored on the server.
        assertEquals(List.of("爸爸", "妈妈"), relations(family()));
    }

    @Test
    public void onlyTheSmsCodeSentIsAccepted() {
        Reply send = new Reply();
        InformationHttpUtils.querySendCode("13912345678", send);
        send.await();
        // The code is read back from the backend, so the test does not depend on a fixed code.
        String sent = backend.server.lastSmsCode("13912345678");

        Reply wrong = new Reply();
        // Picks a wrong code that surely differs from the one sent: 111111 if the sent code is
        // 000000, and 000000 otherwise.
        InformationHttpUtils.queryCheckCode("13912345678", "000000".equals(sent) ? "111111" : "000000", wrong);
        assertFalse(((CheckCodeResponse) wrong.await().result).isSuccess());

        Reply right = new Reply();
        InformationHttpUtils.queryCheckCode("13912345678", sent, right);
        assertTrue(((CheckCodeResponse) right.await().result).isSuccess());
    }

    private static FamilyMemberListBean family() {
        Reply reply = new Reply();
        FamilyHttpUtil.queryFamily(reply);
        reply.await();
        // A successful family query reports type 0, with the family bean as its result.
        assertEquals(0, reply.type);
        return (FamilyMemberListBean) reply.result;
    }

    /**
     * Keeps the server's order, so the list asserts also check the order of the members.
     */
    private static List<String> relations(FamilyMemberListBean family) {
        List<String> names = new ArrayList<>();
        for (FamilyMemberBean member : family.getParentList()) {
            names.add(member.getRelationName());
        }
        return names;
    }
}
