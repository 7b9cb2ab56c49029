/*
 * Plain JUnit checks of the parm package: value channels with types 0 to 2, channels built from
 * JSON by class name, a Parm that keeps a default until given a channel of its own type, and the
 * global context's starting values.
 */
package com.zalbevex.androidlib.parm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ParmTest {

    @Test
    public void channelsTakeOnlyTheThreeValueTypes() {
        for (int type = 0; type <= 2; type++) {
            assertEquals(type, new ValueChannel(type).getValueType());
        }
        assertThrows(IllegalArgumentException.class, () -> new ValueChannel(3));
        // Type 0 refuses a double.
        assertThrows(RuntimeException.class, () -> new ValueChannel(0).setDouble(1));
    }

    @Test
    public void jsonChannelsAreBuiltByTheirType() throws Exception {
        Channel channel = Channel.fromJson(new JSONObject("{\"type\": \"ValueChannel\", \"valueType\": 1, \"value\": 0.5}"));
        assertEquals(0.5, channel.getDouble(), 0);
        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> Channel.fromJson(new JSONObject("{\"type\": \"NoSuchChannel\"}")));
        // The unknown class name surfaces as ClassNotFoundException one cause down, as with
        // shaders.
        assertTrue(unknown.getCause() instanceof ClassNotFoundException);
    }

    @Test
    public void parmTakesDefaultsAndChannelsOfItsOwnType() {
        // A Parm of type 1 with index 0 as its only slot: a double default is taken, but the int 3
        // is refused, as are a type 0 channel and index 1.
        Parm parm = new Parm(1);
        parm.setDefault(0, 2.5);
        assertEquals(2.5, parm.getDouble(), 0);
        assertThrows(RuntimeException.class, () -> parm.setDefault(0, 3));

        ValueChannel channel = new ValueChannel(1);
        channel.setDouble(4);
        parm.setChannel(0, channel);
        // The channel overrides the 2.5 default.
        assertEquals(4, parm.getDouble(), 0);
        assertThrows(IllegalArgumentException.class, () -> parm.setChannel(0, new ValueChannel(0)));
        assertThrows(IndexOutOfBoundsException.class, () -> parm.setChannel(1, channel));
    }

    @Test
    public void globalValueStartsAtItsInitialValue() {
        assertEquals(7, new GlobalContext(7).getValue(), 0);
        // The shared instance from get() starts at 24, and create(1) throws here.
        assertEquals(24, GlobalContext.get().getValue(), 0);
        assertThrows(RuntimeException.class, () -> GlobalContext.create(1));
    }
}
