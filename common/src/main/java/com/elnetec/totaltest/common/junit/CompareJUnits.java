/*
 * Compares two JUnit-style XML reports, a baseline and a later run, and writes a third JUnit-style
 * XML report that lists every difference as an error. compare opens the output writer, and
 * compareFiles parses both inputs with DOM. compareNodes then walks each testsuites element,
 * compareTestsuiteNode pairs suites by name, and checkTestcaseNodes pairs test cases by a
 * classname/name key. checkTestcaseChildNodes compares failure and error children by position.
 * Output is written line by line through the shared PrintWriter, and mismatches are counted in the
 * numSuiteErrors field while each suite is processed. The final count, or a negative error code,
 * is returned to the caller.
 */
package com.elnetec.totaltest.common.junit;

import com.elnetec.totaltest.common.constants.Constants;
import com.elnetec.totaltest.common.logging.TotalTestLogger;
import com.elnetec.totaltest.common.logging.TotalTestLoggerFactory;
import com.elnetec.totaltest.common.platform.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The writer and the per-suite error counter are instance state used by all the private methods of
 * one run, so two runs going at once on the same instance would mix their output and counts.
 */
public class CompareJUnits {

	private final static TotalTestLogger logger = TotalTestLoggerFactory.getLogger(CompareJUnits.class);
	private final static String      TESTSUITES_NODE            			= "testsuites";
	private final static String      TESTSUITE_NODE             			= "testsuite";
	private final static String      TESTCASE_NODE             				= "testcase";
	private final static String      SYSTEMOUT_NODE    					    = "system-out";
	private final static String      FAILURE_NODE               		 	= "failure";
	private final static String      ERROR_NODE               		 		= "error";
	private final static String      ERROR_END_TAG 	 					    = "</error>";
	private final static String      TESTCASE_END_TAG						= "</testcase>";
	private final static String      TESTSUITE_END_TAG						= "</testsuite>";
	private final static String      TESTSUITES_END_TAG					    = "</testsuites>";
	private final static String      ATTRIBUTE_NAME             		    = "name";
	private final static String      ATTRIBUTE_CLASSNAME               		= "classname";
    /**
     * Negative result codes returned by compare and compareFiles in place of a mismatch count;
     * zero and positive values always mean a successful comparison.
     */
    private final static int ERROR_EXCEPTION 			                    = -1;
    private final static int ERROR_BASELINE_FILE_NOT_FOUND		            = -2;
    private final static int ERROR_LASTEXECUTION_FILE_NOT_FOUND				= -3;
    private final static int NULL_COMPARE_FILE				                = -4;
    private final static int ERROR_UNABLE_TO_CREATE_DOC				        = -5;
    private final static int ERROR_UNABLE_TO_PARSE_FILE				        = -6;
	/**
	 * Output writer for the comparison report; it is opened in compare and must be open before any
	 * write method runs.
	 */
	private PrintWriter baselineCompareFile;
	/**
	 * Mismatch count for the suite being processed. compareTestsuiteNode resets it for each suite,
	 * and checkTestcaseNodes and its helpers add to it.
	 */
	private int numSuiteErrors = 0;
	
	/**
	 * Returns a fresh instance on every call, so each caller gets its own writer and counter.
	 */
	public static CompareJUnits getInstance(){
		return new CompareJUnits();
	}

	/**
	 * Constructor - creates this worker object
	 */
	public CompareJUnits() {
		this.baselineCompareFile = null;
	}

	/**
	 * Compares the baseline JUnit file with the last execution JUnit file and writes the
	 * result to the compare file. Returns the number of mismatches or a negative error code.
	 */
	public int compare(File baselineFile, File lastExecutionFile, File compareFile) {
		int totalNumberTestcaseFailures = 0;
		try {
			// The checks are nested so each missing precondition maps to its own negative code: no
			// baseline gives -2, no last execution file gives -3, and a null output file gives -4.
			if (baselineFile.exists()){
				if (lastExecutionFile.exists()){
					if (compareFile != null) {
						if (compareFile.exists()) {
							// Any earlier report is removed first, so the new report is never
							// mixed with old content.
							compareFile.delete();
						}
						baselineCompareFile = new PrintWriter(compareFile, StandardCharsets.UTF_8);
						// Result is 0 for no mismatches, above 0 for a mismatch count, or a
						// negative code from compareFiles when building or parsing failed; the
						// branches below log each case.
						totalNumberTestcaseFailures = compareFiles(baselineFile, lastExecutionFile);
						if (totalNumberTestcaseFailures == 0) {
							logger.info("Base line compare of file {} did not find any mismatches.", lastExecutionFile.getAbsolutePath());
						} else if (totalNumberTestcaseFailures > 0){
							logger.error("Base line compare of file {} found {} mismatches.", lastExecutionFile.getAbsolutePath(), totalNumberTestcaseFailures);
							logger.error("See file {} for mismatches details.", compareFile.getAbsolutePath());
						} else {
							logger.info("Unable to compare JUnit files: {} and {}. See log for details.", baselineFile.getAbsolutePath(), lastExecutionFile.getAbsolutePath());
						}
                    } else {
                        logger.error("Compare output file can not be <null>.");
                        totalNumberTestcaseFailures = NULL_COMPARE_FILE;
                    }
                } else {
                    logger.error("Project's Output JUnit file {} does not exist.", lastExecutionFile.getAbsolutePath());
                    totalNumberTestcaseFailures = ERROR_LASTEXECUTION_FILE_NOT_FOUND;
                }
            } else {
                logger.error("Projet's baseline JUnit file {} does not exist.", baselineFile.getAbsolutePath());
                totalNumberTestcaseFailures = ERROR_BASELINE_FILE_NOT_FOUND;
            }
        } catch (Exception e) {
			logger.info("Unable to compare JUnit files: {} and {}. Reason: {}", baselineFile.getAbsolutePath(), lastExecutionFile.getAbsolutePath(), e.toString());
			e.printStackTrace();
            // Any exception, including I/O errors while writing the report, becomes -1, so callers
            // only ever see an int.
            totalNumberTestcaseFailures = ERROR_EXCEPTION;
		} finally {
			// The writer is closed on every path, and the null check covers failures that happen
			// before it was opened.
			if (baselineCompareFile != null) {
				baselineCompareFile.close();
			}
		}
		return totalNumberTestcaseFailures;
	}


	/**
	 * Needs baselineCompareFile to be open, which compare sets up, because compareNodes writes the
	 * report header and body through it. Returns -5 when no DocumentBuilder can be made and -6
	 * when either file fails to parse.
	 */
	public int compareFiles(File baselineFile, File lastExecutionFile) throws Exception {
		int totalNumberTestcaseFailures = 0;
		DocumentBuilder docBuilder = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Coalescing merges CDATA into the surrounding text, so getTextContent comparisons
			// later see failure text the same way whether or not it was wrapped in CDATA.
			dbf.setNamespaceAware(true);
			dbf.setCoalescing(true);
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setIgnoringComments(true);
			// do not resolve external DTDs or schemas
			dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			// With both properties set to an empty string, the parser may not fetch external DTDs
			// or schemas during parsing.
			dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			docBuilder = dbf.newDocumentBuilder();
        } catch (Exception e) {
            totalNumberTestcaseFailures = ERROR_UNABLE_TO_CREATE_DOC;
			logger.error("Unable to create a 'DocumentBuilder' instance. Reason {}", e.toString());
		}
		// A null builder means creation failed and the -5 code set in the catch is returned
		// unchanged.
		if (docBuilder != null) {

			Document baselineDoc = parseFile(docBuilder, baselineFile);
			Document lastExecutionDoc = parseFile(docBuilder, lastExecutionFile);
			if (baselineDoc != null && lastExecutionDoc != null) {
				totalNumberTestcaseFailures = compareNodes(baselineDoc, lastExecutionDoc);
			} else {
                totalNumberTestcaseFailures = ERROR_UNABLE_TO_PARSE_FILE;
			}
		}
		return totalNumberTestcaseFailures;
	}
	
	/**
	 * Returns null instead of throwing on any read or parse failure; compareFiles turns that null
	 * into -6. The whole file is read into memory before parsing.
	 */
	private Document parseFile(DocumentBuilder docBuilder, File xmlFile){
		Document doc = null;
		try {
			byte[] xml = Files.readAllBytes(xmlFile.toPath());
			doc = docBuilder.parse(new ByteArrayInputStream(xml));
			doc.normalizeDocument();
		} catch (Exception e) {
			logger.error("Unable to parse file {}. Reason {}", xmlFile.getAbsolutePath(), e.toString());
		}
		return doc;
	}
	
	private int compareNodes(Document baselineDoc, Document lastExecutionDoc) throws Exception {

		// getElementsByTagName returns every testsuites element in document order, and the two
		// lists are paired by index.
		NodeList baselineElementList = baselineDoc.getElementsByTagName(TESTSUITES_NODE);
		NodeList lastExecutionElementList = lastExecutionDoc.getElementsByTagName(TESTSUITES_NODE);
		int totalNumberTestcaseFailures = 0;
		// The header goes out before any suite, so the report begins with the XML declaration even
		// when the baseline has no testsuites element and 0 is returned.
		writeXmlHeader();
		for (int idx=0; idx<baselineElementList.getLength(); idx++){
			
			Node baselineTestsuitesNode = baselineElementList.item(idx);
			// When the last execution has fewer testsuites elements, item returns null here and
			// compareTestsuiteNode treats that side as empty. Extra testsuites elements that exist
			// only in the last execution are never visited.
			Node lastExecutionTestsuitesNode = lastExecutionElementList.item(idx);
			// The opening tag is copied from the baseline element with all its attributes, so the
			// report root carries the baseline's attributes.
			writeLine(formatNode(baselineTestsuitesNode, false, false));
			int testcaseFailures = compareTestsuiteNode(baselineTestsuitesNode, lastExecutionTestsuitesNode);
			totalNumberTestcaseFailures += testcaseFailures;
			writeLine(TESTSUITES_END_TAG);
		}
		return totalNumberTestcaseFailures;
	}
	
	/**
	 * Only direct children are looked at. Matched suites are written first in baseline order, then
	 * suites found only in the baseline, then suites found only in the last execution. Each
	 * matched or unmatched test case adds to the returned total.
	 */
	private int compareTestsuiteNode(Node baselineTestsuitesNode, Node lastExecutionTestsuitesNode){

		Map<String, Node> baselineTestsuiteMap = convertTestsuiteNodeListToMap(baselineTestsuitesNode.getChildNodes());
		Map<String, Node> lastExecutionTestsuiteMap = lastExecutionTestsuitesNode != null
				? convertTestsuiteNodeListToMap(lastExecutionTestsuitesNode.getChildNodes()) : new LinkedHashMap<String, Node>();
		int totalNumberTestcaseFailures = 0;
		for (Iterator<String> iterator = baselineTestsuiteMap.keySet().iterator(); iterator.hasNext();) {
			// Reset for each suite so that the errors attribute and the log show only this suite's
			// mismatches.
			numSuiteErrors = 0;
			String testcaseKey = iterator.next();
			Node baselineTestsuiteNode = baselineTestsuiteMap.get(testcaseKey);
			// The entry is taken out of the last-execution map whether or not it matches, so
			// whatever is left afterwards exists only in the last execution.
			Node lastExecutionTestsuiteNode = lastExecutionTestsuiteMap.remove(testcaseKey);
			if (baselineTestsuiteNode != null && lastExecutionTestsuiteNode != null && isTestsuiteNode(baselineTestsuiteNode) && isTestsuiteNode(lastExecutionTestsuiteNode)){
				// Only matched baseline suites are removed, so the leftovers are reported below as
				// missing from the last execution.
				iterator.remove();
				Map<String, String> testcaseMap = checkTestcaseNodes(baselineTestsuiteNode, lastExecutionTestsuiteNode);
				String name = getAttributeValue(baselineTestsuiteNode, ATTRIBUTE_NAME);
				// The tests attribute counts every entry in the merged map, both matched and
				// missing cases, and all mismatches are reported as errors with failures fixed at
				// 0.
				writeLine(createXmlTestSuiteNode(testcaseMap.size(), numSuiteErrors, 0, name));
				Collection<String> testcaseList = testcaseMap.values();
				// testcaseMap is a TreeMap, so test cases come out sorted by their classname_name
				// key, not in file order.
				for (String testcaseEntry : testcaseList) {
					writeLine(testcaseEntry);
				}
				writeLine(TESTSUITE_END_TAG);
				if (numSuiteErrors != 0) {
					logger.error("Baseline compare of test suite '{}' contains {} mistmatches.", name, numSuiteErrors);
				}
				totalNumberTestcaseFailures += numSuiteErrors;
			}
		}
		if (!baselineTestsuiteMap.isEmpty()){
			String message = "Last execution does not contain test case.";
			 int missingTestcases = addMissingTestsuites(baselineTestsuiteMap.values(), message, false);
			 totalNumberTestcaseFailures += missingTestcases;
		}
		if (!lastExecutionTestsuiteMap.isEmpty()){
			String message = "Base line does not contain test case.";
			 int missingTestcases = addMissingTestsuites(lastExecutionTestsuiteMap.values(), message, true);
			 totalNumberTestcaseFailures += missingTestcases;
		}
		return totalNumberTestcaseFailures;
	}
	
	/**
	 * Writes a full suite block for each suite found on one side only. Every test case in it
	 * counts as both a test and an error. For example, a suite with three testcase children is
	 * written with tests="3" errors="3" and adds 3 to the total. isBaseline true means the suites
	 * came from the last execution and the baseline lacks them.
	 */
	private int addMissingTestsuites(Collection<Node> missingTestsuiteNodeList, String message, boolean isBaseline){
		
		int totalNumMissingTestcases = 0;
		for (Node missingTestsuiteNode : missingTestsuiteNodeList) {
			if (isTestsuiteNode(missingTestsuiteNode)){
					StringBuilder missingTestcases = new StringBuilder();
					NodeList missingTestcaseNodeList = missingTestsuiteNode.getChildNodes();
					int numNodes = missingTestcaseNodeList.getLength();
					int numTestsuiteTestcasesMissing = 0;
					for (int nodeIndex=0; nodeIndex<numNodes; nodeIndex++){
						Node missingTestcaseNode = missingTestcaseNodeList.item(nodeIndex);
						if (isTestcaseNode(missingTestcaseNode)){
							String xmlNodeText = createXmlMissingTestcaseNode(missingTestcaseNode, message);
							missingTestcases.append(xmlNodeText);
							numTestsuiteTestcasesMissing++;
						}
					}
					String name = getAttributeValue(missingTestsuiteNode, ATTRIBUTE_NAME);
					writeLine(createXmlTestSuiteNode(numTestsuiteTestcasesMissing, numTestsuiteTestcasesMissing, 0, name));
					// The missing test case fragments are joined with no separator, so they end up
					// on a single output line.
					writeLine(missingTestcases.toString());
					writeLine(TESTSUITE_END_TAG);
					if (isBaseline) {
						logger.error("Baseline test suite '{}' is missing {} testcases", name, numTestsuiteTestcasesMissing);
					} else {
						logger.error("Last Execution test suite '{}' is missing {} testcases.", name, numTestsuiteTestcasesMissing);
						}
					totalNumMissingTestcases += numTestsuiteTestcasesMissing;
				}
		}
		return totalNumMissingTestcases;
	}

	


	/**
	 * Pairs the test cases of two matched suites by key and returns a map from key to the XML text
	 * to write for each case. Matched pairs are removed from both maps, and the cases left on
	 * either side are then written as missing. Each case is written only once per key, because a
	 * later put replaces an earlier one.
	 */
	private Map<String, String> checkTestcaseNodes(Node baselineTestsuiteNode, Node lastExecutionTestsuiteNode){

		Map<String, Node> baselineTestcaseMap = convertTestcaseNodeListToMap(baselineTestsuiteNode.getChildNodes());
		Map<String, Node> lastExecutionTestcaseMap = convertTestcaseNodeListToMap(lastExecutionTestsuiteNode.getChildNodes());
		Map<String, String> testcaseMap = new TreeMap<String, String>();
		for (Iterator<String> iterator = baselineTestcaseMap.keySet().iterator(); iterator.hasNext();) {
			String testcaseKey = iterator.next();
			logger.debug("Comparing Testcase: {}", testcaseKey);
			Node baselineTestcaseNode = baselineTestcaseMap.get(testcaseKey);
			// remove also returns the matching node, so a case found in both files is taken out of
			// the last-execution map here.
			Node lastExecutionTestcaseNode = lastExecutionTestcaseMap.remove(testcaseKey);
			if (baselineTestcaseNode != null && lastExecutionTestcaseNode != null){
				iterator.remove();
				lastExecutionTestcaseMap.remove(testcaseKey);
				if (isTestcaseNode(baselineTestcaseNode) && isTestcaseNode(lastExecutionTestcaseNode)){
					int numErrors = checkTestcaseChildNodes(baselineTestcaseNode, lastExecutionTestcaseNode, testcaseMap);
					numSuiteErrors += numErrors;
				} else if (isSystemOutNode(baselineTestcaseNode)){// system-out nodes are not compared
					if (isSystemOutNode(lastExecutionTestcaseNode)){
						;
					}
				}
				
			}
		}
		if (!baselineTestcaseMap.isEmpty()){// nodes are missing from last execution document.

			Collection<Node> missingNodeList = baselineTestcaseMap.values();
			for (Node missingNode : missingNodeList) {
				if (isTestcaseNode(missingNode)){
					String message = "Last Execution does not contain test case.";
					String xmlNodeText = createXmlMissingTestcaseNode(missingNode, message);
					String xmlNodeKey = createTestcaseKey(missingNode);
					testcaseMap.put(xmlNodeKey, xmlNodeText);
					// Each case found on one side only adds one mismatch to the suite counter.
					numSuiteErrors++;
					logger.debug("Added missing lasl execution test case {}", xmlNodeKey);
				}
			}
		} 
		if (!lastExecutionTestcaseMap.isEmpty()){// nodes are extraneous to base line data

			Collection<Node> missingNodeList = lastExecutionTestcaseMap.values();
			for (Node missingNode : missingNodeList) {
				if (isTestcaseNode(missingNode)){
					String message = "Baseline does not contain test case.";
					String xmlNodeText = createXmlMissingTestcaseNode(missingNode, message);
					String xmlNodeKey = createTestcaseKey(missingNode);
					testcaseMap.put(xmlNodeKey, xmlNodeText);
					numSuiteErrors++;
					logger.debug("Added missing baseline test case {}", xmlNodeKey);
				}
			}
		}
		return testcaseMap;
	}
	
	/**
	 * Child nodes are paired by position, not by name, up to the longer of the two lists. For
	 * example, with one baseline child and two last-execution children the loop runs twice, and at
	 * index 1 only the last-execution child exists. Only failure and error children are compared;
	 * other children such as system-out are skipped.
	 */
	private int checkTestcaseChildNodes(Node baselineTestcaseNode, Node lastExecutionTestcaseNode, Map<String, String> testcaseMap){
		int numMismatches = 0;
		NodeList baselineTestcaseChildList = baselineTestcaseNode.getChildNodes();
		NodeList lastExecutionTestcaseChildList = lastExecutionTestcaseNode.getChildNodes();
		int numChildNodes = baselineTestcaseChildList.getLength() >= lastExecutionTestcaseChildList.getLength() ? 
				baselineTestcaseChildList.getLength() : lastExecutionTestcaseChildList.getLength();
		// With no children on either side the case is written as a self-closing element built from
		// the baseline attributes.
		if (numChildNodes == 0) {// this node does not have children so contains valid testcase data. Save this testcase.
			String xmlTestcase = formatNode(baselineTestcaseNode, true, false);
			String xmlNodeKey = createTestcaseKey(baselineTestcaseNode);
			testcaseMap.put(xmlNodeKey, xmlTestcase);
		} else {
			for (int nodeIndex=0; nodeIndex<numChildNodes; nodeIndex++){
				Node baselineTestcaseChildNode = baselineTestcaseChildList.item(nodeIndex);
				Node lastExecutionTestcaseChildNode = lastExecutionTestcaseChildList.item(nodeIndex);
				if (baselineTestcaseChildNode != null && lastExecutionTestcaseChildNode != null){
					if  (isFailureNode(baselineTestcaseChildNode) && isFailureNode(lastExecutionTestcaseChildNode)){// check failure text.
						// On mismatch isNodeTextEqual has already stored the error XML under this
						// case's key. Later mismatches in the same case overwrite it, but each one
						// still adds to the count.
						if (!isNodeTextEqual(baselineTestcaseNode, baselineTestcaseChildNode, lastExecutionTestcaseChildNode, testcaseMap)){
							numMismatches++;
						}
					} else if  (isErrorNode(baselineTestcaseChildNode) && isErrorNode(lastExecutionTestcaseChildNode)){// check error text.
						if (!isNodeTextEqual(baselineTestcaseNode, baselineTestcaseChildNode, lastExecutionTestcaseChildNode, testcaseMap)){
							numMismatches++;
						}
					} else if ((isFailureNode(baselineTestcaseChildNode) || isErrorNode(baselineTestcaseChildNode))
							&& (isFailureNode(lastExecutionTestcaseChildNode) || isErrorNode(lastExecutionTestcaseChildNode))){// failure on one side, error on the other.
						createMissingTestcaseChildNode(baselineTestcaseNode, baselineTestcaseChildNode, null, testcaseMap);
						numMismatches++;
					}
				} else if (lastExecutionTestcaseChildNode == null ){
					if  (isFailureNode(baselineTestcaseChildNode) || isErrorNode(baselineTestcaseChildNode)){
						createMissingTestcaseChildNode(baselineTestcaseNode, baselineTestcaseChildNode, lastExecutionTestcaseChildNode, testcaseMap);
						numMismatches++;
					}
				} else if (baselineTestcaseChildNode == null ){
					if  (isFailureNode(lastExecutionTestcaseChildNode) || isErrorNode(lastExecutionTestcaseChildNode)){
						// The last-execution test case is passed as the owning node, so the key
						// and attributes in the report come from the last execution here.
						createMissingTestcaseChildNode(lastExecutionTestcaseNode, baselineTestcaseChildNode, lastExecutionTestcaseChildNode, testcaseMap);
						numMismatches++;
					}
				}
			}
			// A passing comparison writes only the self-closing baseline element, so matching
			// failure or error children are not copied into the report.
			if (numMismatches == 0) {// the child nodes match, so the testcase data is valid. Save this testcase.
				testcaseMap.put(createTestcaseKey(baselineTestcaseNode), formatNode(baselineTestcaseNode, true, false));
			}
		}
		return numMismatches;
	}

	/**
	 * Builds a testcase element holding one error that names the missing child, and stores it
	 * under the case's key. Whichever child is null decides the direction of the message. The
	 * angle brackets are written as &lt; and &gt; because the text goes into the report as raw XML
	 * content. When the owning node is not a testcase, an empty string is stored.
	 */
	private void createMissingTestcaseChildNode(Node testcaseNode, Node baselineTestcaseChildNode, Node lastExecutionTestcaseChildNode, Map<String, String> testcaseMap) {

		String xmlNodeKey = createTestcaseKey(testcaseNode);
		String lastExecutionData = null;
		String baselineData = null;
		String messageText = null;
		String failureMessage = null;
		if (baselineTestcaseChildNode == null){
			lastExecutionData = lastExecutionTestcaseChildNode.getTextContent();
			logger.debug("Adding <error> node for missing <{}> node in baseline tescase {}", lastExecutionTestcaseChildNode.getNodeName(), xmlNodeKey);
			messageText = "Baseline testcase is missing a node.";
			failureMessage = String.format("Baseline testcase is missing &lt;%s&gt; node.", lastExecutionTestcaseChildNode.getNodeName());
		} else {
			baselineData = baselineTestcaseChildNode.getTextContent();
			logger.debug("Adding <error> node for missing <{}> node in last execution tescase {}", baselineTestcaseChildNode.getNodeName(), xmlNodeKey);
			messageText = "Last Execution testcase is missing a node.";
			failureMessage = String.format("Last Execution testcase is missing &lt;%s&gt; node.", baselineTestcaseChildNode.getNodeName());
		}
		StringBuilder sb = new StringBuilder();
		if (isTestcaseNode(testcaseNode)){
			sb.append(formatNode(testcaseNode, false, false));
			sb.append(System.lineSeparator());
			sb.append(String.format("<error  type=\"ERROR\" message=\"%s\">", messageText));
			sb.append(System.lineSeparator());
			sb.append(failureMessage);
			if (baselineTestcaseChildNode != null){
				sb.append(System.lineSeparator());
				sb.append(String.format("Baseline &lt;%s&gt; text:", baselineTestcaseChildNode.getNodeName()));
				sb.append(System.lineSeparator());
				// Child text is escaped so markup inside a failure message cannot break the
				// report's XML.
				sb.append(escapeXml(baselineData));
			}
			if (lastExecutionTestcaseChildNode != null){
				sb.append(System.lineSeparator());
				sb.append(String.format("Last Execution &lt;%s&gt; text:", lastExecutionTestcaseChildNode.getNodeName()));
				sb.append(System.lineSeparator());
				sb.append(escapeXml(lastExecutionData));
			}
			sb.append(System.lineSeparator());
			sb.append(ERROR_END_TAG);
			sb.append(System.lineSeparator());
			sb.append(TESTCASE_END_TAG);
		}
		testcaseMap.put(xmlNodeKey, sb.toString());
	}

	/**
	 * Compares the full text content of the two children, whitespace included. On any difference
	 * it stores an error entry showing both texts under the case's key and returns false.
	 */
	private boolean isNodeTextEqual(Node testcaseNode, Node baselineNode, Node lastExecutionNode, Map<String, String> testcaseMap){
		boolean testcaseNodeTextEqual = true;

		String xmlNodeKey = createTestcaseKey(testcaseNode);
		logger.info("Comparing text in node <{}> in test case {}", baselineNode.getNodeName(), xmlNodeKey);
		String baselineNodeContent = baselineNode.getTextContent();
		String lastExecutionNodeContent = lastExecutionNode.getTextContent();
		if (!baselineNodeContent.equals(lastExecutionNodeContent)){// append mismatch to document
			logger.info("Adding <error> node for mis-matched <{}> node {}", baselineNode.getNodeName(), xmlNodeKey);
			String mismatchedTestcase = createXmlForMismatchingErrorText(testcaseNode, baselineNodeContent, lastExecutionNodeContent);
			testcaseMap.put(xmlNodeKey, mismatchedTestcase);
			testcaseNodeTextEqual = false;
		}
		return testcaseNodeTextEqual;
	}
	
	private boolean isTestsuiteNode(Node node){
		return isNode(node, TESTSUITE_NODE);
	}
	
	private boolean isTestcaseNode(Node node){
		return isNode(node, TESTCASE_NODE);
	}
	
	private boolean isSystemOutNode(Node node){
		return isNode(node, SYSTEMOUT_NODE);
	}

	private boolean isFailureNode(Node node){
		return isNode(node, FAILURE_NODE);
	}
	
	private boolean isErrorNode(Node node){
		return isNode(node, ERROR_NODE);
	}
	
	/**
	 * The name match ignores case, so for example a TestCase element counts as a test case. A null
	 * node never matches, which lets callers pass the result of item() past the end of a list.
	 */
	private boolean isNode(Node node, String nodeName){
		return node !=null && node.getNodeName().equalsIgnoreCase(nodeName);
	}
	
	/**
	 * Keys suites by their name attribute. A suite without that attribute gets the key "" from the
	 * two-argument getAttributeValue. A repeated name replaces the earlier node but keeps its
	 * first position in the LinkedHashMap.
	 */
	private Map<String, Node> convertTestsuiteNodeListToMap(NodeList nodelist){
		
		Map<String, Node> testsuiteMap = new LinkedHashMap<String, Node>();// maintain entry in map ordered as added.
		int numTestsuites = nodelist.getLength();
		for (int testsuiteIndex=0; testsuiteIndex<numTestsuites; testsuiteIndex++){
			Node testsuiteNode = nodelist.item(testsuiteIndex);
			if (isTestsuiteNode(testsuiteNode)){
				String name = getAttributeValue(testsuiteNode, ATTRIBUTE_NAME);
				if (name != null){
					testsuiteMap.put(name, testsuiteNode);
				}
			} 
			
		}
		return testsuiteMap;
	}
	
	/**
	 * Keys test cases with createTestcaseKey. Cases with the same key collapse into one entry,
	 * with the last one in the file kept; the key can be null when both attributes are missing.
	 */
	private Map<String, Node> convertTestcaseNodeListToMap(NodeList nodelist){
		
		Map<String, Node> testcaseMap = new LinkedHashMap<String, Node>();// maintain entry in map ordered as added.
		int numTestcases = nodelist.getLength();
		for (int testcaseIndex=0; testcaseIndex<numTestcases; testcaseIndex++){
			Node testcaseNode = nodelist.item(testcaseIndex);
			if (isTestcaseNode(testcaseNode)){
				String key = createTestcaseKey(testcaseNode);
				testcaseMap.put(key, testcaseNode);
			}
		}
		return testcaseMap;
	}

	/**
	 * Rebuilds an element's start tag with its attributes in the order the NamedNodeMap gives
	 * them, escaping each value. endNode makes it self-closing. encode writes the angle brackets
	 * as entities so the tag can be shown as text inside another element.
	 */
	private String formatNode(Node node, boolean endNode, boolean encode){
		StringBuilder sb = new StringBuilder();
		if (encode) {
			sb.append("&lt;");
		} else {
			sb.append("<");
		}
		sb.append(node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null && attributes.getLength() > 0){// add attributes
			for (int idx=0; idx<attributes.getLength(); idx++){
				Node attribute = attributes.item(idx);
				sb.append(" ");
				sb.append(attribute.getNodeName());
				sb.append("=\"");
				sb.append(escapeXml(attribute.getNodeValue()));
				sb.append("\"");
			}
		}
		if (endNode){
			if (encode) {
				sb.append("/&gt;");
			} else {
				sb.append("/>");
			}
		} else {
			sb.append(">");			
		}
		return sb.toString();
	}

	/**
	 * Uses null defaults so absent attributes can be told apart from empty ones. Example:
	 * classname="a.B" and name="t1" give "a.B_t1", only classname gives "a.B", and neither gives
	 * null.
	 */
	private String createTestcaseKey(Node testcaseNode) {
		String className = getAttributeValue(testcaseNode, ATTRIBUTE_CLASSNAME, null);
		String name = getAttributeValue(testcaseNode, ATTRIBUTE_NAME, null);
		
		if (className != null && name != null){
			return String.format("%s_%s", className, name);
		} else if (className != null){
			return className;
		} else {
			return name;
		}
	}
	
	/**
	 * Defaults to an empty string, so suite names used as map keys and in output are never null
	 * because of a missing attribute.
	 */
	private String getAttributeValue(Node node, String attributeName){
		return getAttributeValue(node, attributeName, "");
	}
	
	
	private String getAttributeValue(Node node, String attributeName, String defaultValue){
		
		String attributeValue = defaultValue;
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null && attributes.getLength() > 0){// search attributes
			for (int idx=0; idx<attributes.getLength(); idx++){
				Node attribute = attributes.item(idx);
				// Attribute names are matched ignoring case, and the first match wins.
				if (attributeName.equalsIgnoreCase(attribute.getNodeName())){// get attribute value
					attributeValue = attribute.getNodeValue();
					break;
				}
			}
		} 
		return attributeValue;
	}

	/**
	 * Produces a testcase element that contains a single error whose attribute and body both hold
	 * the message. The message is inserted unescaped, so it has to be plain text without XML
	 * special characters.
	 */
	private String createXmlMissingTestcaseNode(Node missingTestcaseNode, String message){
		StringBuilder sb = new StringBuilder();
		sb.append(formatNode(missingTestcaseNode, false, false));
		sb.append(System.lineSeparator());
		sb.append(String.format("<error  type=\"ERROR\" message=\"%s\">", message));
		sb.append(System.lineSeparator());
		sb.append("  ");
		sb.append(message);
		sb.append(System.lineSeparator());
		sb.append(ERROR_END_TAG);
		sb.append(System.lineSeparator());
		sb.append(TESTCASE_END_TAG);
		return sb.toString();
	}
	
	private String createXmlForMismatchingErrorText(Node testcaseNode, String baselineErrorData, String lastExecutionErrorData){
		StringBuilder sb = new StringBuilder();
		if (isTestcaseNode(testcaseNode)){
			String failureMessage = "Failure/Error text do not match.";
			sb.append(formatNode(testcaseNode, false, false));
			sb.append(System.lineSeparator());
			sb.append(String.format("<error  type=\"ERROR\" message=\"%s\">", failureMessage));
			sb.append(System.lineSeparator());
			sb.append(failureMessage);
			sb.append(System.lineSeparator());
			sb.append("Baseline Text:");
			sb.append(System.lineSeparator());
			// Null text is shown as {null} rather than passed to escapeXml, which would throw on a
			// null argument.
			sb.append(baselineErrorData != null ? escapeXml(baselineErrorData) : "{null}");
			sb.append(System.lineSeparator());
			sb.append("Last Execution Text:");
			sb.append(System.lineSeparator());
			sb.append(lastExecutionErrorData != null ? escapeXml(lastExecutionErrorData) : "{null}");
			sb.append(System.lineSeparator());
			sb.append(ERROR_END_TAG);
			sb.append(System.lineSeparator());
			sb.append(TESTCASE_END_TAG);
		}
		return sb.toString();
	}
	
	/**
	 * The name is escaped because it is placed inside a quoted attribute value.
	 */
	private String createXmlTestSuiteNode(int numTests, int numErrors, int numFailures, String name){
		
		return String.format("<testsuite  tests=\"%d\" errors=\"%d\" failures=\"%d\" name=\"%s\">", numTests, numErrors, numFailures, escapeXml(name));
	}

	private String escapeXml(String text){
		// & has to be replaced first, or the &lt; made by later steps would become &amp;lt;.
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Single quotes are left unchanged,
		// which is enough because all generated attributes use double quotes.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Writes the XML declaration and then two processing instructions, one with the version and
	 * one built from a MessageFormat pattern with the version and the current time. It is
	 * protected, so a subclass can change the header.
	 */
	protected void writeXmlHeader() {
		String version = CommonUtil.getTotalTestVersion();
		Date date = Calendar.getInstance().getTime();
		// The pattern gives the abbreviated month, day, year and 12-hour time with an AM/PM
		// marker, in the default locale.
		DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm:ss aaa");
		String strDate = dateFormat.format(date);
		this.baselineCompareFile.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		this.baselineCompareFile.println(String.format("<?%s %s?>", Constants.PROCESSING_INSTRUCTION_VERSION, version));
		this.baselineCompareFile.println(String.format("<?%s?>", MessageFormat.format(Constants.XML_PROCESSING_COMMENT, version, strDate)));
	}

	/**
	 * Every report line goes through this method, so a subclass can send the output somewhere
	 * other than the PrintWriter.
	 */
	protected void writeLine(String xmlLine) {
		this.baselineCompareFile.println(xmlLine);
	}
}
