package jp.dravovio.jfc.controller;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.util.address.AddressResolver;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Restful interface for the address resolver service class.
 */
@RestController
@RequestMapping(value="/rest")
public class ZipcodeToAddressController {

	/** Logger (log4j). */
	private static Logger LOGGER = Logger.getLogger(ZipcodeToAddressController.class.getName());

	/** This class provides service of address resolver by the zip-code */
	private AddressResolver resolver;

	/**
	 * The restful interface for the address resolver service.
	 * @param zipcode string of zip-code on the path variable.
	 * @param request the HTTP request (not used).
	 * @return mapped list between zip-code and address on the HTTP-body.
	 */
	@GetMapping(value="/zipcode/{zipcode}")
	public ResponseEntity<List<Map<String, String>>> getAddressFromZipcode(
			@PathVariable(value="zipcode", required=true) String zipcode,
			HttpServletRequest request) {
		HttpHeaders headers = new HttpHeaders();
		List<Map<String, String>> results = new ArrayList<>();

		// Readiness is checked on every request before the instance is fetched, so an unready
		// resolver gives 500 with an empty list.
		if(!AddressResolver.isValid()) {
			LOGGER.warn("AddressResolver is not ready.");
			return new ResponseEntity<>(results, headers, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Fetched lazily on the first ready request and reused for later ones.
		if(resolver == null) {
			resolver = AddressResolver.getInstance();
		}

		// --- Whether or not have a hyphen ---
		boolean haveHyphen = false;
		String findZipcode = zipcode;
		// Hyphens are stripped only for the lookup and validation, e.g. "123-4567" is looked up as
		// "1234567"; haveHyphen lets the multi-match branch restore the caller's form.
		if(zipcode.indexOf("-") >= 0) {
			findZipcode = zipcode.replaceAll("-", "");
			haveHyphen = true;
		}

		if(!resolver.isValidZipcode(findZipcode)) {
			LOGGER.info("Zip-code [" + zipcode + "] is invalid.");
			return new ResponseEntity<>(results, headers, HttpStatus.BAD_REQUEST);
		}

		// --- Find all the address records that matched with zip-code ---
		String[] candidates = resolver.findAddressByZipcode(findZipcode);
		// No match still returns a one-entry list echoing the requested zip-code with an empty
		// address, with status 404.
		if(candidates == null || candidates.length < 1) {
			LOGGER.info("Zip-code [" + zipcode + "] is not matched with any records.");
			Map<String, String> empty = new LinkedHashMap<>();
			empty.put("ZIPCODE", zipcode);
			empty.put("ADDRESS", "");
			results.add(empty);

			return new ResponseEntity<>(results, headers, HttpStatus.NOT_FOUND);
		}

		// A single match returns the whole candidate string as the address, without splitting off
		// its zip-code.
		if(candidates.length == 1) {
			LOGGER.info("Zip-code [" + zipcode + "] exactly matched with [" + candidates[0] + "].");
			Map<String, String> onepair = new LinkedHashMap<>();
			onepair.put("ZIPCODE", zipcode);
			onepair.put("ADDRESS", candidates[0]);
			results.add(onepair);
			
			return new ResponseEntity<>(results, headers, HttpStatus.OK);
		}

		// --- Detected more than one candidate ---
		LOGGER.info("Zip-code [" + zipcode + "] found " + candidates.length + " candidate address.");
		for(String cand: candidates) {
			// Each record must be "zip address" split by one space into exactly two parts; other
			// shapes are logged and dropped, so the list can end up empty with 200.
			String[] kv = cand.split(" ");
			if(kv.length != 2) {
				// --- The length must be 2 ---
				LOGGER.error("The record format is not valid [" + cand + "] => Ignored.");
				continue;
			}
			String zip = kv[0];
			// Puts the hyphen after the third digit only if the request had one, e.g. "1234567"
			// becomes "123-4567".
			if(haveHyphen && zip.length() >= 3) {
				// --- Insert the hyphen ---
				zip = zip.substring(0, 3) + "-" + zip.substring(3);
			}
			String addr = kv[1];

			Map<String, String> pair = new LinkedHashMap<>();
			pair.put("ZIPCODE", zip);
			pair.put("ADDRESS", addr);
			results.add(pair);
		}
		return new ResponseEntity<>(results, headers, HttpStatus.OK);
	}
}
