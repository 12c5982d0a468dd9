/**
 * Holds one item template for Item.addItem: an id to match, a mode that selects the image and
 * motion set, the effect shown on collection, and a type that chooses the behaviour and reward,
 * plus the size and speed passed to the base class.
 */
public class ItemAllData extends DataInterface{
	private byte itemId;
	private byte itemMode;
	private byte itemModeEnd;
	private byte itemType;

	public ItemAllData(){
		super();
	}

	/**
	 * Each value is cast to byte, so numbers outside -128 to 127 wrap around.
	 */
	public ItemAllData(int _itemId, int _itemMode, int _itemModeEnd, int _itemType, int _itemW, int _itemH, int _itemSpeedX, int _itemSpeedY){
		super(0, 0, _itemW, _itemH, (byte)_itemSpeedX, (byte)_itemSpeedY);
		itemId = (byte)_itemId;
		itemMode = (byte)_itemMode;
		itemModeEnd = (byte)_itemModeEnd;
		itemType = (byte)_itemType;
	}

	public void setItemId(byte _itemId){
		itemId = _itemId;
	}

	public byte getItemId(){
		return itemId;
	}

	public void setItemMode(byte _itemMode){
		itemMode = _itemMode;
	}

	public byte getItemMode(){
		return itemMode;
	}

	public void setItemModeEnd(byte _itemModeEnd){
		itemModeEnd = _itemModeEnd;
	}

	public byte getItemModeEnd(){
		return itemModeEnd;
	}

	public void setItemType(byte _itemType){
		itemType = _itemType;
	}

	public byte getItemType(){
		return itemType;
	}
}
