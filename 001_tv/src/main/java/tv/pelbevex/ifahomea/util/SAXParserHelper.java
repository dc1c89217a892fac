/*
 * Parses XML strings with SAX into menu items, search results and search tags. A lazily created
 * singleton owns one namespace-aware SAXParserFactory that getMenuItems1 reuses, while
 * getSearchResultInfo and getSearchTagList each build a new factory per call. All three turn off
 * external general and parameter entities before creating a parser. Each parse drives a new
 * DefaultHandler subclass, which tracks the current element's local name across the startElement,
 * characters and endElement callbacks and collects objects. The caller reads the handler's result
 * after parse returns, and ParserConfiguration, SAX or IO exceptions are printed and give null.
 */
package tv.pelbevex.ifahomea.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tv.pelbevex.ifahomea.model.ProgramInfo;
import tv.pelbevex.ifahomea.model.ProgramSeriesInfo;
import tv.pelbevex.ifahomea.model.ProgramSeriesMenu;
import tv.pelbevex.ifahomea.model.SearchResultInfo;
import tv.pelbevex.ifahomea.model.SearchTagInfo;
import tv.pelbevex.tvassistcommon.bean.MenuItem;

public class SAXParserHelper {

	/**
	 * volatile makes a thread that sees a non-null mInstance also see the factory the constructor
	 * configured, which the unlocked first check in getInstance relies on.
	 */
	private static volatile SAXParserHelper mInstance;
	private SAXParserFactory mSaxParserFactory;
	
	private SAXParserHelper(){
		mSaxParserFactory = SAXParserFactory.newInstance();
		// This is set once here, and getMenuItems1 reuses the same factory on every call, so any
		// feature set on it stays set for later calls.
		mSaxParserFactory.setNamespaceAware(true);
	}
	
	public static SAXParserHelper getInstance(){
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each constructing a helper.
		if(null ==  mInstance){
			synchronized (SAXParserHelper.class) {
				if(null == mInstance){
					mInstance = new SAXParserHelper();
				}
			}
		}
		
		return mInstance;
	}
	
	/**
	 * 禁止解析外部实体
	 */
	private static void disableExternalEntities(SAXParserFactory factory)
			throws ParserConfigurationException, SAXException {
		// The features go on the factory before newSAXParser, because a parser takes the factory's
		// features when it is created. setFeature throws if the implementation rejects a feature,
		// and callers catch that as a configuration or SAX exception.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	
	public List<MenuItem> getMenuItems1(String string){
		SAXParser paser = null;
		try {
			disableExternalEntities(mSaxParserFactory);
			paser = mSaxParserFactory.newSAXParser();
			MenuItemHandler menuhandler = new MenuItemHandler();
			// getBytes encodes with the platform default charset, while the parser decodes by the
			// XML declaration or UTF-8, so the two must agree for non-ASCII text.
			paser.parse(new ByteArrayInputStream(string.getBytes()), menuhandler);
			return menuhandler.getMenuItems();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public final class ProgramSeriesMenuHandler extends DefaultHandler{
		
		private final String PASER_TAG = "menu";
		private List<ProgramSeriesMenu> menuItems = null;
		private String tagName = null;
		private ProgramSeriesMenu menuItem = null;

		public ProgramSeriesMenuHandler() {
		}
		
		private List<ProgramSeriesMenu> getMenuItems(){
			return this.menuItems;
		}
		
		@Override
		public void startDocument() throws SAXException {
			menuItems = new ArrayList<ProgramSeriesMenu>();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tagName = localName;
			if(PASER_TAG.equals(tagName)){
				menuItem = new ProgramSeriesMenu();
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(PASER_TAG.equals(localName)){
				menuItems.add(menuItem);
				menuItem = null;
			}
			tagName = null;
		}
		
	}
	
	/**
	 * getMenuItems1 uses this handler. Each <menu> start creates a MenuItem and its end appends
	 * it, so <list><menu/><menu/></list> yields two items in document order.
	 */
	public class MenuItemHandler extends DefaultHandler{
		
		private final String PASER_TAG = "menu";
		private List<MenuItem> menuItems = null;
		private String tagName = null;
		private MenuItem menuItem = null;

		public MenuItemHandler() {
		}
		
		private List<MenuItem> getMenuItems(){
			return this.menuItems;
		}
		
		@Override
		public void startDocument() throws SAXException {
			// The list is created at document start, so each parse begins empty and a document
			// without <menu> yields an empty list rather than null.
			menuItems = new ArrayList<MenuItem>();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tagName = localName;
			if(PASER_TAG.equals(tagName)){
				menuItem = new MenuItem();
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(PASER_TAG.equals(localName)){
				menuItems.add(menuItem);
				menuItem = null;
			}
			tagName = null;
		}
		
	}
	
	public SearchResultInfo getSearchResultInfo(String resultInString){
		SearchResultInfo searchResultInfo = null;
		try {
			// Because this factory is new for each call, its settings never touch the shared one
			// that getMenuItems1 uses.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the handlers compare localName, which a parser reports only with namespaces on
			factory.setNamespaceAware(true);
			disableExternalEntities(factory);
			SAXParser saxParser = factory.newSAXParser();
			ParseSearchResultHandler parseSearchResultHandler  = new ParseSearchResultHandler();
			saxParser.parse(new ByteArrayInputStream(resultInString.getBytes()), 
					parseSearchResultHandler);
			// The result is read only after parse returns normally. After a caught exception, null
			// is returned.
			searchResultInfo = parseSearchResultHandler.getResultInfo();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return searchResultInfo;
	}
	
	private class ParseSearchResultHandler extends DefaultHandler{
		
		private SearchResultInfo resultInfo;
		private String curTag;
		private List<ProgramSeriesInfo> resultList;
		private ProgramSeriesInfo programSeriesInfo;
		private StringBuilder picUrl;
		private StringBuilder name;
		private StringBuilder desc;

		@Override
		public void startDocument() throws SAXException {
			resultInfo = new SearchResultInfo();
			// characters() may deliver one text node in several chunks. For picurl, name and desc the
			// chunks are joined here. For example, "img/" then "01.jpg" gives "img/01.jpg".
			picUrl = new StringBuilder(1024);
			name = new StringBuilder();
			desc = new StringBuilder();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// endElement clears curTag, so whitespace between a closing child and the next start
			// tag arrives with curTag null and matches no branch in characters.
			curTag = localName;
			// A <ResultList> starts a fresh list and each <Result> a fresh ProgramSeriesInfo.
			// endElement appends the Result and attaches the list to resultInfo when ResultList
			// closes.
			if("ResultList".equals(localName)){
				resultList = new ArrayList<ProgramSeriesInfo>();
			}else if("Result".equals(localName)){
				programSeriesInfo = new ProgramSeriesInfo();
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String value = new String(ch, start, length);
			if("State".equals(curTag)){
				resultInfo.setState(Integer.parseInt(value));
			}else if("Total".equals(curTag)){
				resultInfo.setTotal(Integer.parseInt(value));
			}else if("seriesId".equals(curTag)){
				// seriesId and id write the same field, so whichever appears later inside a Result
				// wins.
				programSeriesInfo.setId(value);
			}else if("id".equals(curTag)){
				programSeriesInfo.setId(value);
			}else if("name".equals(curTag)){
				name.append(value);
				programSeriesInfo.setName(name.toString());
			}else if("type".equals(curTag)){
				programSeriesInfo.setType(value);
			}else if("classType".equals(curTag)){
				programSeriesInfo.setProgramClass(value);
			}else if("picurl".equals(curTag)){
				picUrl.append(value);
				programSeriesInfo.setPicurl(picUrl.toString());
			}else if("director".equals(curTag)){
				programSeriesInfo.setDirector(value);
			}else if("leadingrole".equals(curTag)){
				programSeriesInfo.setActor(value);
			}else if("desc".equals(curTag)){
				desc.append(value);
				programSeriesInfo.setInformation(desc.toString());
			}else if("definition".equals(curTag)){
				programSeriesInfo.setDefinition(value);
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if("Result".equals(localName)){
				resultList.add(programSeriesInfo);
			}else if("ResultList".equals(localName)){
				resultInfo.setResultList(resultList);
			}else if("picurl".equals(localName)){
				// The three builders are shared across Results, and emptying them at their closing
				// tags keeps one Result's text out of the next. Without this, names "A" then "B"
				// would give the second Result "AB".
				picUrl.delete(0, picUrl.length());
			}else if("name".equals(localName)){
				name.delete(0, name.length());
			}else if("desc".equals(localName)){
				desc.delete(0, desc.length());
			}
			curTag = null;
		}
		
		public SearchResultInfo getResultInfo(){
			return resultInfo;
		}
	}
	
	public List<SearchTagInfo> getSearchTagList(String resultInString){
		List<SearchTagInfo> searchTagList = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the handlers compare localName, which a parser reports only with namespaces on
			factory.setNamespaceAware(true);
			disableExternalEntities(factory);
			SAXParser saxParser = factory.newSAXParser();
			ParseSearchTagHandler parseSearchResultHandler  = new ParseSearchTagHandler();
			saxParser.parse(new ByteArrayInputStream(resultInString.getBytes()), 
					parseSearchResultHandler);
			searchTagList = parseSearchResultHandler.getSearchTagInfos();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return searchTagList;
	}
	
	private class ParseSearchTagHandler extends DefaultHandler{
		
		private List<SearchTagInfo> mTagInfos;
		private String curTag;
		private SearchTagInfo mTagInfo;
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			curTag = localName;
			
			// The list is created only by <retrievalKeywordList>. Each <retrievalKeyword> starts a
			// SearchTagInfo, which is added at its closing tag.
			if("retrievalKeywordList".equals(localName)){
				mTagInfos = new ArrayList<SearchTagInfo>();
			}else if("retrievalKeyword".equals(localName)){
				mTagInfo = new SearchTagInfo();
			}
		}
		

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String value = new String(ch, start, length); 
			if("key".equals(curTag)){
				mTagInfo.setKey(Integer.parseInt(value));
			}else if("type".equals(curTag)){
				mTagInfo.setType(value);
			}else if("classTypes".equals(curTag)){
				mTagInfo.setClassType(splitStringToList(value));
				// Clearing curTag here makes any later characters call for the same classTypes
				// element match nothing, so the value from the first chunk stays.
				curTag = null;
			}else if("years".equals(curTag)){
				// The value is split on commas and each entry is trimmed, so "2010年,2011" becomes
				// ["2010", "2011"].
				mTagInfo.setYears(deleteNian(splitStringToList(value)));
			}else if("areas".equals(curTag)){
				mTagInfo.setAreas(splitStringToList(value));
			}else if("source".equals(curTag)){
				mTagInfo.setSource(splitStringToList(value));
			}else if("content".equals(curTag)){
				mTagInfo.setContent(value);
			}
		}



		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if("retrievalKeyword".equals(localName)){
				mTagInfos.add(mTagInfo);
			}
			curTag = null;
		}

		/**
		 * This returns null when the document has no retrievalKeywordList element, and
		 * getSearchTagList then returns that null.
		 */
		public List<SearchTagInfo> getSearchTagInfos(){
			return mTagInfos;
		}
		
		private List<String> splitStringToList(String value){
			// split drops trailing empty strings, so "a,b," gives [a, b] while ",a" gives ["", a].
			// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
			return Arrays.asList(value.split(","));
		}
		
		private List<String> deleteNian(List<String> yearList){
			List<String> yearListWithoutNian = new ArrayList<String>();
			for(String year : yearList){
				if(year.contains("年")){
					// Only the text before the first occurrence is kept, so "2010年" becomes
					// "2010". Entries without it pass through unchanged.
					yearListWithoutNian.add(year.substring(0, year.indexOf("年")));
				}else{
					yearListWithoutNian.add(year);
				}
			}
			
			return yearListWithoutNian;
		}
		
	}
	
	public class ParseProgramSeriesInfoHandler extends DefaultHandler{
		
		private ProgramSeriesInfo programSeriesInfo;
		private String curTagName;
		private List<ProgramInfo> programInfos;
		private ProgramInfo programInfo;

		/**
		 * 获取节目信息
		 * @return
		 */
		public ProgramSeriesInfo getProgramSeriesInfo(){
			return programSeriesInfo;
		}
		
		@Override
		public void startDocument() throws SAXException {
			programSeriesInfo = new ProgramSeriesInfo();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			curTagName = localName;
			if("source".equals(curTagName)){
				programInfo = new ProgramInfo();
			}else if("sdsources".equals(curTagName)){
				programInfos = new ArrayList<ProgramInfo>();
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			
		}

		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			
		}

	}
	
	
	
}
