/**
 * Holds one AI record: an id narrowed to a short and a two-dimensional short table, both stored
 * and returned as given, with the table reference shared rather than copied.
 */
public class AIAllData {
    private short aIId;
    private short[][] aIData;
    public AIAllData() {
        this.aIId = 0;
        this.aIData = null;
    }
    
    public AIAllData(final int _aIId, final short[][] _aIData) {
        this.aIId = (short)_aIId;
        this.aIData = _aIData;
    }
    
    public void setAIData(final short[][] _aIData) {
        this.aIData = _aIData;
    }
    
    public short[][] getAIData() {
        return this.aIData;
    }
    
    public void setAIId(final short _aIId) {
        this.aIId = _aIId;
    }
    
    public short getAIId() {
        return this.aIId;
    }
}
